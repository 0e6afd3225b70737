/*
 * Describes the discover page: fixed tracking strings taken from AnalyticsTracker, and a new
 * SectionsFragment on each createFragment call.
 */
package errors

import androidx.fragment.app.Fragment
import app.ui.sections.FendeNexItem
import app.ui.sections.SectionsFragment
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject

class DiscoverPageItem @Inject constructor() : FendeNexItem() {

    /**
     * Page id, section and tab come from the constants below: the BASIC content type, the DISCOVER
     * screen name and the BASIC screen type.
     */
    override fun getTrackingPageId(): String =
        eventName

    override fun getTrackingSection(): String =
        screenName

    override fun getTrackingTab(): String =
        categoryName

    /**
     * Built once per item and carries the DISCOVER_PAGE screen type.
     */
    private val trackingInfoValue: TrackingParams = TrackingParams(AnalyticsTracker.ScreenType.DISCOVER_PAGE.toString())
    override fun getTrackingInfo(): TrackingParams = trackingInfoValue

    /**
     * The discover page shows its section blocks.
     */
    override fun createFragment(): Fragment = SectionsFragment()

    private val screenName = AnalyticsTracker.ScreenName.DISCOVER.toString()
    private val categoryName = AnalyticsTracker.ScreenType.BASIC.toString()
    private val eventName = AnalyticsTracker.ContentType.BASIC.toString()

    companion object
}
