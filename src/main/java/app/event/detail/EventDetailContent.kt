/*
 * Supplies the detail-page delegate for an Event. createQuery loads the event by id from the
 * activity realm. createCoreDetailSections matches each configured section block by type, builds
 * that block's data object from event fields, and returns the block's sections, or null for block
 * types it does not handle. It reads the loaded entity, entityId and trackingInfo from its
 * DetailPageViewModel receiver. The sticky header, tracking parameters and title are derived from
 * the same event.
 */
package app.event.detail

import adapters.Section
import android.view.View
import app.entitytype.EntityType
import model.InterestCategory
import util.CategoryUtils
import app.category2.CategoryQuery
import app.config.ScreenHost
import app.curated.CurationFilter
import app.data.entity.EntityRecord
import app.detailpage.DetailPageEvent
import app.detailpage2.DetailPageDelegate
import events.Event
import app.extensions.createActionClickListener
import app.extensions.loadCategoryTree
import app.extensions.nullIfBlank
import app.model2.UiError
import app.model2.failure
import app.model2.success
import app.models.DetailPageTrackingParams
import app.pagelist.ListPage
import app.res.DrawableIds
import app.res.OnboardingConfig
import app.res.ResourceIds
import app.sections4.BadgesBlock
import app.sections4.CategoriesBlock
import app.sections4.DescriptionBlock
import app.sections4.EventDatesBlock
import app.sections4.HeaderBlock
import app.sections4.LinksBlock
import app.sections4.NotesBlock
import app.sections4.PersonsBlock
import app.sections4.SectionBlock
import app.sections4.TitledTextBlock
import de.elmenex.messeapp.core.pageitem.detailpage.DetailPageStickyHeaderConfig
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.DateFormatter
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import detailpage.DetailPageViewModel
import java.util.Date
import javax.inject.Inject

class EventDetailContent @Inject constructor(
    contextProvider: ScreenHost,
    settings: OnboardingConfig,
    categoryBindingToBadgeMapper: CategoryQuery,
) : DetailPageDelegate<Event>() {

    private val badgeMapper = categoryBindingToBadgeMapper
    /**
     * Both realms are read once, at construction. If the host has no activity they stay null, and
     * then createQuery fails and the categories block gets an empty root tree.
     */
    private val activityRealm = contextProvider.activity?.realm
    private val secondaryRealm = contextProvider.activity?.secondaryRealm

    /**
     * Read once from settings.labelStyle and returned unchanged by the sections getter.
     */
    private val sectionBlocks: List<SectionBlock> = settings.labelStyle.sectionBlocks

    override fun DetailPageViewModel<Event>.createCoreDetailSections(
        sectionBlock: SectionBlock.DataBlock<*>
    ): List<Section>? {

        // Lazy, so the entity record is fetched from the secondary realm only when a NotesBlock
        // reads it, and at most once per call.
        val entityRecord: Lazy<EntityRecord> = lazy {
            CategoryUtils.getEntityRecord(secondaryRealm, entity, true)
        }

        return when (sectionBlock) {
            is HeaderBlock -> sectionBlock.createSections(
                HeaderBlock.HeaderData(
                    title = entity.subtitle,
                    iconUrl = entity.title
                )
            )

            is BadgesBlock -> {
                // A null categoryBindings list becomes an empty list before it is mapped to badge
                // data for the EVENT entity type.
                val data =
                    badgeMapper.queryCategories(entity.categoryBindings.orEmpty(), EntityType.EVENT)

                sectionBlock.createSections(BadgesBlock.BadgesData(data, entityId))
            }

            is DescriptionBlock -> sectionBlock.createSections(
                    DescriptionBlock.DescriptionData(
                        descriptionText = entity.infoText,
                        sectionTitle = AppUtils.resString(ResourceIds.descriptionSectionTitle),
                        contextName = entity.subtitle
                    )
                )

            is TitledTextBlock -> dispatchSection(sectionBlock, entity)

            is PersonsBlock -> sectionBlock.createSections(
                PersonsBlock.PersonsData(
                    personBindings = entity.persons.orEmpty(),
                    contextName = entity.subtitle,
                    personsListEntityTypeFilter = { withEventDateIds(entityId) }
                )
            )

            is LinksBlock -> sectionBlock.createSections(
                LinksBlock.LinksData(
                    sectionTitle = AppUtils.resString(ResourceIds.linksSectionTitle),
                    links = entity.links.orEmpty(),
                    contextName = entity.subtitle,
                    entityType = ListPage.EntityType.EVENT,
                    relatedEntityId = entityId,
                    trackingParams = TrackingParams(
                        trackingName = trackingInfo.trackingName
                    )
                )
            )

            is EventDatesBlock -> sectionBlock.createSections(
                EventDatesBlock.EventDatesData(
                    sectionTitle = AppUtils.resString(ResourceIds.eventDatesSectionTitle),
                    eventDates = entity.eventDates
                        ?.let { eventDates -> when (sectionBlock.curatedMode) {
                            // ALL keeps every date. CURATED keeps only dates whose isCurated is
                            // true, and any other mode keeps only dates whose isCurated is false.
                            // For example, dates A (curated) and B (not) under CURATED give [A].
                            // The result is sorted by orderKey, and a null eventDates gives an
                            // empty list. The list filter lambda below applies the same curation
                            // mode, searches by entityId and sets the block's sort order. It adds
                            // category and location filters only when those are non-null.
                            CurationFilter.ALL -> eventDates.asIterable()
                            else -> eventDates.filter { it.isCurated == (sectionBlock.curatedMode == CurationFilter.CURATED) }
                        } }
                        ?.sortedBy { it.orderKey } ?: emptyList(),
                    contextName = entity.subtitle,
                    eventDatesListEntityTypeFilter = {
                        it.setCurationFilter(sectionBlock.curatedMode)
                        it.setSearchText(entityId)
                        it.setSortOrder(sectionBlock.listMode)
                        sectionBlock.categoryIds?.also { categoryIds ->
                            it.setCategoryIds(*categoryIds.toTypedArray())
                        }
                        sectionBlock.locations?.also { locations ->
                            it.setLocationNames(*locations.toTypedArray())
                        }
                        if (sectionBlock.favoritesOnly) it.sponsorsOnly()
                    },
                    trackingParams = TrackingParams(trackingName = trackingInfo.trackingName)
                )
            )

            is CategoriesBlock -> {
                // Drops inactive bindings and hidden categories and keeps only children of
                // parentCategoryId. It then sorts by lowercased orderKey, so keys "b" and "A"
                // order as "A", "b". Null bindings give an empty list.
                val categories: List<InterestCategory> = entity
                    .categoryBindings
                    ?.filter { it.isActive }
                    ?.map { it.category }
                    ?.filter { !it.isHidden && it.isChildOf(sectionBlock.parentCategoryId) }
                    ?.sortedBy { it.orderKey.lowercase() }
                    ?: emptyList()

                // Root categories come from the EVENT category tree of the activity realm, or are
                // empty when that realm is null.
                val data = CategoriesBlock.CategoriesData(
                    relatedEntityId = entityId,
                    rootCategories = activityRealm
                        ?.let { loadCategoryTree(it, EntityType.EVENT) } ?: emptyList(),
                    categoryType = EntityType.EVENT,
                    categories = categories,
                    contextName = entity.subtitle,
                    trackingParams = TrackingParams(trackingName = trackingInfo.trackingName)
                )
                sectionBlock.createSections(data)
            }

            is NotesBlock -> sectionBlock.createSections(
                NotesBlock.NotesBlockData(
                    entityId = entityId,
                    notes = entityRecord.value.notes,
                    onNotesChanged = { newNotes ->
                        handleEvent(DetailPageEvent.OnNotesChanged(newNotes))
                    }
                )
            )

            else -> null
        }
    }

    /**
     * Chooses a data builder from the block's type. Any type other than LOCATION or DATE returns
     * null at once, so createSections is never called and no section is shown.
     */
    private fun dispatchSection(
        sectionBlock: TitledTextBlock,
        entity: Event
    ): List<Section>? {
        val data = when (sectionBlock.type) {
            TitledTextBlock.TitledTextType.LOCATION -> buildLocationSection(entity)
            TitledTextBlock.TitledTextType.DATE -> buildDateSection(entity)
            else -> return null
        }
        return sectionBlock.createSections(data)
    }

    private fun buildLocationSection(entity: Event): TitledTextBlock.TitledTextData {
        val sectionTitle = AppUtils.resString(ResourceIds.locationSectionTitle)
        // The text is the stand link's name and is null when there is no stand link.
        val sectionText = entity.standLink?.name
        // A click listener is made only when the stand link has a non-null url. The resulting
        // action is wrapped in a View.OnClickListener that passes the clicked view through.
        val clickListener = entity.standLink?.takeIf { it.url != null }
            ?.let { createActionClickListener(it) }
            ?.let { action -> View.OnClickListener { view -> action(view) } }
        return TitledTextBlock.TitledTextData(
            sectionTitle = sectionTitle,
            text = sectionText,
            onClick = clickListener
        )
    }

    private fun buildDateSection(entity: Event): TitledTextBlock.TitledTextData {
        val sectionTitle = AppUtils.resString(ResourceIds.dateSectionTitle)
        // The text is never null here, even when both dates are null, because formatDateRange
        // always returns a String.
        val text = formatDateRange(entity.startDate, entity.endDate)
        return TitledTextBlock.TitledTextData(
            sectionTitle = sectionTitle,
            text = text
        )
    }

    // Two different dates use the long format, otherwise the full format
    private fun formatDateRange(startDate: Date?, endDate: Date?): String {
        // The comparison uses Date equality, which compares exact instants. Two times on the same
        // day therefore count as different dates and take the long format. Equal instants, or a
        // null date on either side, send both values through the full format with false as the
        // second argument.
        val (from, to) = if (startDate != null && endDate != null && startDate != endDate) {
            DateFormatter.formatLongLocalDateString(startDate) to DateFormatter.formatLongLocalDateString(endDate)
        } else {
            DateFormatter.formatFullLocalDateString(startDate, false) to DateFormatter.formatFullLocalDateString(endDate, false)
        }
        // The two formatted strings are joined through calcTimeFromTo using the timeFromToFormat
        // resource.
        return AppUtils.calcTimeFromTo(from, to, ResourceIds.timeFromToFormat)
    }

    override val sections: List<SectionBlock>
        get() = sectionBlocks

    override fun createQuery(
        entityId: String
    ): app.model2.Result<UiError.ErrorMessage, Event> {
        // Without an activity realm no lookup is possible, so the query fails with an error
        // message.
        val realm = activityRealm
            ?: return failure(UiError.ErrorMessage("Activity context not found"))

        // Takes the first Event whose realmId field equals entityId. If there is none, the result
        // is a failure naming the id.
        val event = realm
            .where(Event::class.java).equalTo("realmId", entityId).findFirst()
            ?: return failure(UiError.ErrorMessage("Event [id: $entityId] not found"))

        return success(event)
    }

    override fun getStickyHeaderConfig(entity: Event): DetailPageStickyHeaderConfig {

        // Default logo and background drawables are supplied alongside the event's own title,
        // background URL and subtitle.
        return DetailPageStickyHeaderConfig(
            defaultLogoResId = DrawableIds.defaultEventLogo,
            defaultBackgroundResId = DrawableIds.defaultEventBackground,
            title = entity.title,
            backgroundUrl = entity.backgroundUrl,
            subtitle = entity.subtitle
        )
    }

    /**
     * The page name is the subtitle. It falls back to the EVENT screen name when the subtitle is
     * null or nullIfBlank returns null for it. Item id and item name come from the event's id and
     * subtitle.
     */
    override fun getTrackingInfo(entity: Event): DetailPageTrackingParams =
        DetailPageTrackingParams(
            trackingName = AnalyticsTracker.ScreenType.EVENT_DETAILS.toString(),
            analyticsPageName = entity.subtitle?.nullIfBlank() ?: AnalyticsTracker.ScreenName.EVENT.toString(),
            analyticsPageContentType = AnalyticsTracker.ContentType.EVENT.toString(),
            analyticsParams = TrackingParams(
                trackingItemId = entity.id,
                trackingItemName = entity.subtitle,
            )
        )

    override fun getTitle(entity: Event): String? = entity.subtitle
}
