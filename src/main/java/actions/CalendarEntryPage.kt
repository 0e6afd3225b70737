/*
 * Describes the calendar entry detail page as a page item: it supplies a fresh detail fragment and
 * fixed analytics identifiers taken from the tracker's enums. CalendarEntryPageList.getValue fills
 * in the participation field before the page is handed out.
 */
package actions

import androidx.fragment.app.Fragment
import app.injection.CalendarEntryDetailFragment
import de.elmenex.messeapp.core.business.domain.model.appsync.UserCalendarEntryParticipation
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject

class CalendarEntryPage @Inject constructor() : PageItem() {

    /**
     * The participation the detail page shows; set by the page's builder.
     */
    var participation: UserCalendarEntryParticipation? = null

    /**
     * The three tracking strings are computed once per instance from enum names and never change
     * afterwards.
     */
    private val trackingTabsName = AnalyticsTracker.ScreenName.CALENDAR_ENTRY_TABS.toString()
    private val trackingSectionName = AnalyticsTracker.ScreenType.TABS.toString()
    private val trackingEntryName = AnalyticsTracker.ContentType.CALENDAR_ENTRY.toString()
    private val trackingContext = TrackingParams()

    /**
     * Returns a new fragment on every call.
     */
    override fun createFragment(): Fragment =
        CalendarEntryDetailFragment()

    override fun getTrackingPageId(): String =
        trackingEntryName

    override fun getTrackingSection(): String =
        trackingTabsName

    override fun getTrackingTab(): String =
        trackingSectionName

    override fun getTrackingInfo(): TrackingParams =
        trackingContext
}
