/*
 * Builds an event detail page item from an injected provider. setEventId must be called before
 * getValue, which copies the id into the item's entityId.
 */
package app.event.detail

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class EventDetailPageBuilder @Inject constructor(
    pageItemProvider: Provider<EventDetailPageItem>
) : PageItemBuilder<EventDetailPageBuilder, EventDetailPageItem>(pageItemProvider) {

    private var eventId: String? = null

    override fun getValue(): EventDetailPageItem {
        // Throws IllegalArgumentException when no event id was set.
        require(eventId != null) { "eventId must be set" }
        return super.getValue().also {
            it.entityId = eventId!!
        }
    }

    fun setEventId(eventId: String): EventDetailPageBuilder {
        this.eventId = eventId
        return this
    }
}
