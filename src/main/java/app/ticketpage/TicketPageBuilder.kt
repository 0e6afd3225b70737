/*
 * Builds a ticket detail page item. setTicketId must be called before getValue, which takes the
 * base item and stores the id as its entity id, or throws IllegalArgumentException when no id was
 * set.
 */
package app.ticketpage

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class TicketPageBuilder @Inject constructor(pageItemProvider: Provider<VoidDetailPageItem>) : PageItemBuilder<TicketPageBuilder, VoidDetailPageItem>(pageItemProvider) {

    private var ticketId: String? = null

    override fun getValue(): VoidDetailPageItem {
        var item = super.getValue()

        item.entityId = ticketId ?: throw IllegalArgumentException("ticketId must be set")

        return item
    }

    fun setTicketId(ticketId: String): TicketPageBuilder {
        this.ticketId = ticketId

        return this
    }
}
