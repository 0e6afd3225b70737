/*
 * Builds a card section that shows a block's event dates, using the sash icon, colours and title
 * carried by the block's data. One query and one styled layout are created per section and shared
 * by the cell manager, which binds each card and handles its clicks. The same layout also goes to
 * the full event date list that the section opens. A click first logs an analytics event and then
 * hands off to the cell manager.
 */
package app.sections4

import adapters.ImageCardSection
import android.view.View
import app.curated.EventDateList
import eventdate.EventDate
import eventdate.EventDateQuery
import app.res.DrawableIds
import app.res.ResourceIds
import de.elmenex.messeapp.core.list.cellmanager.EventDateCellManager
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.AnalyticsTracker

/**
 * The sash icon and colour from the source data style the base card, and showShadow is exposed
 * only through isElevated.
 */
class EventDatesSection(
        id: String? = null,
        entityLimit: Int,
        private val sourceData: EventDatesBlock.EventDatesData,
        private val showShadow: Boolean
) : ImageCardSection<EventDate>(id, entityLimit, sourceData.sashIconResId, sourceData.sashColor, sourceData) {

    private val events: List<EventDate> = sourceData.eventDates
    private val sectionKey = sourceData.sectionTitle

    /**
     * This query is built once per section and passed to the cell manager, so all cards share it.
     */
    private val eventDatePersistenceHelper = EventDateQuery.newBuilder().build()
    /**
     * This layout is used for both the cards and the navigator's list, so the full list is styled
     * the same way as the section.
     */
    private val dateBinding = EventDateCellManager.Layout.StyledLayout(
            iconResId = sourceData.sashIconResId,
            backgroundColor = sourceData.sashColor,
            titleColor = sourceData.textColor,
            textColor = sourceData.subtitleColor)
    private val cellManager = EventDateCellManager(provider, eventDatePersistenceHelper, layout = dateBinding)

    override fun getItems(): List<EventDate> = events

    override fun bindPlaceholder(viewHolder: ContentHolder) {
        viewHolder.binding.apply {
            // The count comes from getItems, which returns the whole eventDates list. For example,
            // 12 dates format the count string with 12.
            label.text = AppUtils.formatResString(ResourceIds.eventDatesCount, getItems().size)
            image.setImageResource(DrawableIds.eventDates)
        }
    }

    override fun onAttached() {
        super.onAttached()
        eventDatePersistenceHelper.close()
    }

    override fun bindItem(viewHolder: ImageHolder, entity: EventDate) = viewHolder.binding.run {
        cellManager.bind(root, entity)
    }

    override fun onItemClick(view: View, entity: EventDate) {
        // Example: tracking name "fair" and an entity of type "talk" with id 7 log
        // "fair_sectionAllEventDates" and "talk_7". A null exhibitor gives an empty list.
        AnalyticsTracker.getInstance().logSelectContent(
                "${sourceData.trackingParams.trackingName}_sectionAllEventDates",
                "${entity.typeName}_${entity.id}",
                AnalyticsTracker.ContentType.EVENT_DATE.toString(),
                listOfNotNull(entity.exhibitor)
        )
        // The analytics event is logged before the cell manager acts on the click.
        cellManager.onItemClick(view, entity)
    }

    // Full event date list, narrowed by the section's own filter and shown with the section's layout
    override fun getNavigator(): EventDateList = provider.eventDateList().apply {
        sourceData.eventDatesListEntityTypeFilter(this)
    }.setCellManagerMode(dateBinding).withTitle(getSubtitle(), sourceData.contextName).build()

    /**
     * The same title is passed to withTitle for the full list.
     */
    override fun getSubtitle(): String = sectionKey

    override val isElevated: Boolean get() = showShadow
}
