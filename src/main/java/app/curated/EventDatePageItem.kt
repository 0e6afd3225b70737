/*
 * A page item that shows its content in a host fragment built with no arguments, and reports fixed
 * analytics tags for its page id, section and tab.
 */
package app.curated

import actions.PageItem
import androidx.fragment.app.Fragment
import de.elmenex.messeapp.core.fragments.ViewHostFragment
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject

class EventDatePageItem @Inject constructor() : PageItem() {

    override fun createFragment(): Fragment {
        return ViewHostFragment.builder()
            .build()
    }

    /**
     * Filter values keyed by filter type; this stays null until a builder assigns it.
     */
    var filters: Map<ListFilterKey, Array<String>>? = null

    private val eventDateListName = AnalyticsTracker.ScreenName.EVENT_DATE_LIST.toString()
    private val tabsTag            = AnalyticsTracker.ScreenType.TABS.toString()
    private val eventDateTag = AnalyticsTracker.ContentType.EVENT_DATE.toString()
    /**
     * Tracking params are created empty and returned unchanged as the tracking info.
     */
    private val availabilityState   = TrackingParams()

    override fun getTrackingPageId(): String = eventDateTag
    override fun getTrackingSection(): String = eventDateListName
    override fun getTrackingTab(): String = tabsTag
    override fun getTrackingInfo() = availabilityState
}
