/*
 * Creates the routing route fragment with an optional date and reports fixed routing tracking
 * names.
 */
package app.routing.pageitem

import actions.PageItem
import androidx.fragment.app.Fragment
import app.galbeza.RoutingRouteFragmentBuilder
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import java.util.Date
import javax.inject.Inject

class RoutingRoutePageItem @Inject constructor() : PageItem() {
    /**
     * Assigned only through setDate; a null value is passed to the fragment builder unchanged.
     */
    private var date: Date? = null

    override fun getTrackingPageId(): String = routingTrackingName
    override fun getTrackingSection(): String = routeTrackingName
    override fun getTrackingTab(): String = basicTrackingName
    override fun getTrackingInfo(): TrackingParams = tracking

    override fun createFragment(): Fragment =
        RoutingRouteFragmentBuilder
            .builder()
            .setDate(date)
            .build()

    /**
     * Unlike the gate page item, the screen name here is ROUTING_ROUTE, while the tab and page id
     * values are the same.
     */
    private val routeTrackingName = AnalyticsTracker.ScreenName.ROUTING_ROUTE.toString()
    private val basicTrackingName = AnalyticsTracker.ScreenType.BASIC.toString()
    private val routingTrackingName = AnalyticsTracker.ContentType.ROUTING.toString()
    private val tracking: TrackingParams = TrackingParams()

    fun setDate(date: Date?) {
        this.date = date
    }
}
