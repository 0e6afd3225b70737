/*
 * Builds a page item for one event date: setEventDateId must be called before getValue, which
 * takes the base builder's item and sets the id as its entity id.
 */
package app.eventdate

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class EventDatePageBuilder @Inject constructor(pageItemProvider: Provider<EventDatePageItem>) : PageItemBuilder<EventDatePageBuilder, EventDatePageItem>(pageItemProvider) {

    private var eventDateId: String? = null

    override fun getValue(): EventDatePageItem {
        // Throws IllegalArgumentException before any item is built if no id was ever set.
        val eventDateId = requireNotNull(this.eventDateId) { "eventDateId must be set" }
        val pageItem = super.getValue()
        pageItem.entityId = eventDateId
        return pageItem
    }

    fun setEventDateId(eventDateId: String): EventDatePageBuilder {
        this.eventDateId = eventDateId
        return this
    }
}
