/*
 * Stores a gate type and a date through chained setters, and getValue copies both onto the page
 * item created by the base builder.
 */
package app.routing.pageitem

import actions.PageItemBuilder
import java.util.Date
import javax.inject.Inject
import javax.inject.Provider

class RoutingGatePageItemBuilder @Inject constructor(
    pageItemProvider: Provider<RoutingGatePageItem>
) : PageItemBuilder<RoutingGatePageItemBuilder, RoutingGatePageItem>(
    pageItemProvider
) {

    private var gateType: GatePickerActivityIntent.GateType = GatePickerActivityIntent.GateType.ENTRANCE // default
    /**
     * setDate must be called before getValue, because reading this unset lateinit field throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var date: Date

    override fun getValue(): RoutingGatePageItem =
        super.getValue().apply {
            // The labelled this reads the builder's fields; inside apply, the bare names would
            // resolve to the page item's own properties.
            gateType = this@RoutingGatePageItemBuilder.gateType
            date = this@RoutingGatePageItemBuilder.date
        }

    fun setGateType(gateType: GatePickerActivityIntent.GateType): RoutingGatePageItemBuilder = apply {
        this.gateType = gateType
    }

    fun setDate(date: Date): RoutingGatePageItemBuilder = apply {
        this.date = date
    }

}
