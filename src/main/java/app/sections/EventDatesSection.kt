/*
 * Lists event dates from an EventDatesBlock and passes cell binding, layout choice and click
 * handling to an EventDateCellManager. The manager and its EventDateQuery are created lazily on
 * first use. The query takes realm and secondaryRealm from whichever activity the global tracker
 * holds at that moment, and that activity may be null. Clicks are logged to analytics before they
 * are forwarded. The navigator builds a full event date list whose entity-type filter comes from
 * the block data.
 */
package app.sections

import android.view.View
import actions.PageItemBuilder
import app.res.AppGlobals
import app.curated.EventDateList
import app.curated.EventListBuilder
import de.elmenex.messeapp.core.activities.BaseActivity
import de.elmenex.messeapp.core.list.cellmanager.EventDateCellManager
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import eventdate.EventDate
import eventdate.EventDateQuery
import adapters.ViewListSection
import app.sections4.EventDatesBlock

class EventDatesSection(
    id: String? = null,
    limit: Int,
    val data: EventDatesBlock.EventDatesData,
    private val showShadow: Boolean
) : ViewListSection<EventDate>(id, limit) {

    private val title: String = data.sectionTitle

    /**
     * Being lazy, the realms are read at first access, not when the section is constructed.
     */
    private val persistenceHelper: EventDateQuery by lazy {
        var activity: BaseActivity? = AppGlobals.getCache().activityTracker().activity
        EventDateQuery.builder()
            .realm(activity?.realm)
            .secondaryRealm(activity?.secondaryRealm)
            .build()
    }

    private val cellManager: EventDateCellManager by lazy {
        // data.showDate is passed on, so the block decides whether cells show the date.
        EventDateCellManager(provider, persistenceHelper, data.showDate)
    }

    private val entities: List<EventDate> = data.eventDates

    override fun getItems(): List<EventDate> = entities

    override fun bindItemView(cellView: View, entity: EventDate) {
        cellManager.bind(cellView, entity)
    }

    override fun onItemClick(view: View, entity: EventDate) {
        // Example: trackingName "home" gives "home_sectionAllEventDates"; the key joins the
        // entity's type name and id with an underscore.
        val listId = data.trackingParams.trackingName + "_sectionAllEventDates"
        val key =
            entity.getTypeName().toString() + "_" + entity.getId().toString()
        AnalyticsTracker.getInstance().logSelectContent(
            listId, key, AnalyticsTracker.ContentType.EVENT_DATE.toString(), listOfNotNull(entity.exhibitor)
        )
        cellManager.onItemClick(view, entity)
    }

    override fun getLayoutFor(entity: EventDate): Int {
        // Every item uses the layout the cell manager reports.
        return cellManager.getLayoutId()
    }

    override fun getSubtitle(): String {
        return title
    }

    override fun onAttached() {
        persistenceHelper.close()
    }

    /**
     * Elevation follows the constructor flag.
     */
    override val isElevated: Boolean
        get() = showShadow

    override fun getNavigator(): EventDateList {
            val eventsBuilder: EventListBuilder = provider.eventDateListBuilder()
            // The block's filter function configures the builder before the title is set and the
            // list is built.
            data.eventDatesListEntityTypeFilter.invoke(eventsBuilder)
            val list =(
                    eventsBuilder.withTitle(title, data.contextName)
                    ).build()
            return list
        }

    override fun onStop() {
        super.onStop()
        unregister()
    }
}
