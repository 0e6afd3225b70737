/*
 * Lists events from an EventsBlock and uses an EventCellBinder for binding, layout and clicks. The
 * binder is created lazily from the inherited provider. Each click is logged to analytics with a
 * list id and a content key before it is forwarded. The navigator opens the full event list under
 * the section's title.
 */
package app.sections

import android.view.View
import actions.PageItem
import de.elmenex.messeapp.core.list.cellmanager.EventCellBinder
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import events.Event
import adapters.ViewListSection
import app.sections4.EventsBlock

class EventsSection(
    id: String? = null,
    limit: Int,
    private val data: EventsBlock.EventsData
) : ViewListSection<Event>(id, limit) {

    private val title: String = data.sectionTitle

    private val cellManager: EventCellBinder by lazy { EventCellBinder(provider) }

    private val entities: List<Event> = data.events

    override fun getItems(): List<Event> = entities

    override fun bindItemView(cellView: View, entity: Event) {
        cellManager.bind(cellView, entity)
    }

    override fun onItemClick(view: View, entity: Event) {
        // Example: trackingName "home" gives "home_sectionAllEvents"; the key is the type name and
        // id joined by an underscore.
        val listId = data.trackingParams.trackingName + "_sectionAllEvents"
        val key =
            entity.getTypeName().toString() + "_" + entity.getId().toString()
        AnalyticsTracker.getInstance().logSelectContent(
            listId, key, AnalyticsTracker.ContentType.EVENT.toString(), null
        )
        cellManager.onItemClick(view, entity)
    }

    override fun getLayoutFor(entity: Event): Int {
        return cellManager.getLayoutId()
    }

    override fun getSubtitle(): String {
        return title
    }

    /**
     * No entity filter is applied, so the full list is not limited to the items shown here.
     */
    override fun getNavigator(): PageItem {
        val eventsBuilder = provider.eventList()
        val page: PageItem = eventsBuilder
            .withTitle(title, data.contextName)
            .build()
        return page
    }
}
