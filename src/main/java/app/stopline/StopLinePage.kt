/*
 * Describes a stop events page. It carries the stop, line and limit selections set by its builder,
 * and it reports fixed analytics names for page id, section and tab.
 */
package app.stopline

import actions.PageItem
import androidx.fragment.app.Fragment
import app.fragments.hilt.ViewHostFragment
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ContentType
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ScreenName
import de.elmenex.messeapp.core.tracking.AnalyticsTracker.ScreenType
import de.elmenex.messeapp.core.tracking.TrackingParams
import javax.inject.Inject

class StopLinePage @Inject constructor() : PageItem() {

    /**
     * These fields start empty or null and are filled in by StopPageBuilder.getValue after the
     * page is obtained.
     */
    var selectedStopIndex: Int? = null
    var selectedLineIndex: Int? = null
    var stopIds = emptyArray<String>()
    var limit: Int? = null
    var stopLineInfos = mapOf<String, List<StopLineInfo>>()

    private val stopEventsTrackingName = ScreenName.STOP_EVENTS.toString()
    private val basicTrackingName = ScreenType.BASIC.toString()
    private val eventTrackingName = ContentType.EVENT.toString()
    private val trackingData = TrackingParams()

    /**
     * The fragment is built without any of this page's fields being passed to it.
     */
    override fun createFragment(): Fragment {
        return ViewHostFragment.builder().build()
    }

    override fun getTrackingPageId(): String =
        eventTrackingName

    override fun getTrackingSection(): String {
        return stopEventsTrackingName
    }

    override fun getTrackingTab(): String {
        return basicTrackingName
    }

    /**
     * The same TrackingParams instance, created once per page, is returned on every call.
     */
    override fun getTrackingInfo(): TrackingParams {
        return trackingData
    }
}
