/*
 * Builds a RoutingRoutePageItem carrying an optional date, and passes null when setDate was never
 * called.
 */
package app.routing.pageitem

import actions.PageItemBuilder
import java.util.Date
import javax.inject.Inject
import javax.inject.Provider

class RoutingPageItemBuilder @Inject constructor(
    pageItemProvider: Provider<RoutingRoutePageItem>
) : PageItemBuilder<RoutingPageItemBuilder, RoutingRoutePageItem>(
    pageItemProvider
) {

    private var date: Date? = null

    override fun getValue(): RoutingRoutePageItem =
        super.getValue().apply {
            // Inside apply this calls the page item's setDate, with the builder's stored date as
            // argument.
            setDate(date)
        }

    fun setDate(date: Date?): RoutingPageItemBuilder = apply {
        this.date = date
    }

}
