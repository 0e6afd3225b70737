/*
 * Opens the routing gate picker with the gate type and date set on this item, and reports fixed
 * routing tracking names. date is lateinit, so it must be assigned before createFragment runs;
 * otherwise reading it throws.
 */
package app.routing.pageitem

import actions.PageItem
import androidx.fragment.app.Fragment
import app.galbeza.RoutingGatePickerFragmentBuilder
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import java.util.Date
import javax.inject.Inject

class RoutingGatePageItem @Inject constructor() : PageItem() {
    /**
     * Defaults to ENTRANCE when no type is set.
     */
    var gateType: GatePickerActivityIntent.GateType = GatePickerActivityIntent.GateType.ENTRANCE

    lateinit var date: Date

    override fun getTrackingPageId(): String = routingTrackingName
    override fun getTrackingSection(): String = routeTrackingName
    override fun getTrackingTab(): String = basicTrackingName
    override fun getTrackingInfo(): TrackingParams = tracking

    override fun createFragment(): Fragment {
        val builder = RoutingGatePickerFragmentBuilder.builder()
            .setGateType(gateType)

        return builder.setDate(date)
            .build()
    }

    /**
     * These initialisers run during construction, so the tracking getters above return these
     * values once the object exists.
     */
    private val routeTrackingName = AnalyticsTracker.ScreenName.ROUTING_GATE.toString()
    private val basicTrackingName = AnalyticsTracker.ScreenType.BASIC.toString()
    private val routingTrackingName = AnalyticsTracker.ContentType.ROUTING.toString()
    private val tracking: TrackingParams = TrackingParams()
}
