/*
 * Builds the detail page for one EventDate: it loads the record, supplies its title, tabs,
 * calendar, share, tracking and sticky-header data, and turns each configured section block into
 * list sections. The base DetailPageDelegate drives it. createQuery fetches the entity from the
 * context realm, and the other overrides then read that entity. createCoreDetailSections runs as
 * an extension on the page's view model, so it can use that model's entity, entityId, handleEvent
 * and trackingInfo. Both realms are read once, when the mapper is built, and stay null if the host
 * has no activity at that moment.
 */
package app.eventdate

import actions.AppComponent
import adapters.Section
import android.view.View
import app.category2.CategoryQuery
import category.CategoryBinding
import app.entitytype.EntityType
import app.config.ScreenHost
import de.elmenex.messeapp.core.pageitem.detailpage.DetailPageStickyHeaderConfig
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.DateFormatter
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import app.detailpage2.DetailPageDelegate
import app.detailpage.DetailPageEvent
import app.detailpage.DetailTab
import app.documents.DocumentMediaBlock
import eventdate.EventDate
import app.extensions.createActionClickListener
import app.extensions.loadCategoryTree
import app.extensions.nullIfBlank
import io.realm.kotlin.where
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import app.pagelist.ListPage
import app.models.CalendarEventInfo
import app.models.DetailPageTrackingParams
import app.models.ShareInfo
import app.multimedia.RemoteFileMapper as MultimediaFileMapper
import remotefiles.RemoteFileMapper
import app.res.OnboardingConfig
import de.elmenex.di.R
import app.model2.Result
import app.model2.UiError
import app.model2.failure
import app.model2.success
import app.sections4.AdditionalOrganizationsBlock
import app.sections4.BadgesBlock
import app.sections4.CategoriesBlock
import app.sections4.ChannelEventBlock
import app.sections4.DescriptionBlock
import app.sections4.EventRegistrationBlock
import app.sections4.EventsBlock
import app.sections4.HeaderBlock
import app.sections4.LinksBlock
import app.sections4.MultimediaBlock
import app.sections4.NotesBlock
import app.sections4.OrganizationsBlock
import app.sections4.PersonsBlock
import app.sections4.SectionBlock
import app.sections4.TitledLinkBlock
import app.sections4.TitledTextBlock
import util.CategoryUtils
import detailpage.DetailPageViewModel

/**
 * Detail-page delegate for EventDate that maps the entity onto the shared section blocks. It also
 * opens other pages through pageManager.
 */
internal class EventDateDetailMapper @Inject constructor(
    private val mapMediaToDocumentMedia: RemoteFileMapper,
    private val mediaToMultimediaItemMapper: MultimediaFileMapper,
    contextProvider: ScreenHost,
    private val settings: OnboardingConfig,
    private val pageManager: AppComponent,
    private val categoryBindingToBadgeMapper: CategoryQuery,
) : DetailPageDelegate<EventDate>() {

    /**
     * Used by createQuery and by the CategoriesBlock tree load. If it is null, every query fails
     * with the "Activity context not found" error.
     */
    private val contextRealm = contextProvider.activity?.realm
    /**
     * Used only for the lazy entity-record lookup behind favorites and notes. The lookup receives
     * null here when no activity exists.
     */
    private val activityRealm = contextProvider.activity?.secondaryRealm
    /**
     * The order and kinds of section blocks come from settings.captionStyle. Each block is then
     * passed to createCoreDetailSections.
     */
    override val sections = settings.captionStyle.sectionBlocks

    /**
     * Returns the same four tabs for every entity; the entity argument is not read.
     */
    override fun getOptions(entity: EventDate): Set<DetailTab> =
        setOf(
            DetailTab.ShareTab,
            DetailTab.FavoriteTab(),
            DetailTab.CalendarTab,
            DetailTab.NotesTab,
        )

    override fun getTitle(entity: EventDate): String? = entity.name
    /**
     * All-day events use the bare date as both begin and end. Otherwise the start and end times
     * are folded into the date. If the date or the time is null, begin or end stays null through
     * the ?.time calls.
     */
    override fun getCalendarEventInfo(entity: EventDate) = Date().run {
        val startDate: Date?
        val endDate: Date?

        if (entity.allDay) {
            startDate = entity.date
            endDate = entity.date
        } else {
            startDate = combineDateAndTime(entity.date, entity.startTime)
            endDate = combineDateAndTime(entity.date, entity.endTime)
        }

        CalendarEventInfo(
            title = entity.name,
            description = entity.description,
            begin = startDate?.time,
            end = endDate?.time,
            allDay = entity.allDay,
            location = entity.standLink?.name,
        )
    }

    /**
     * The title and body come from string resources whose placeholders are filled with the event's
     * name, formatted date and start time.
     */
    override fun getShareInfo(entity: EventDate): ShareInfo {
        val title = AppUtils.resString(R.string.sub_event_share_info_title).replace("#subeventname", entity.name)

        var body = AppUtils.resString(R.string.sub_event_share_info_description)
            .replace("#subeventname", entity.name)
            .replace("#subeventdate", DateFormatter.formatDate(entity.date, false))

        // This runs only when a start time exists. Without one, the body keeps the start-time
        // placeholder text as it is.
        entity.startTime?.let { startTime ->
            body = body.replace("#subeventstarttimetemplate", DateFormatter.formatTime(startTime))
        }

        // Share tracking reuses the page's own tracking values, so the content type and page type
        // match the detail screen.
        val trackingData = getTrackingInfo(entity)

        return ShareInfo(
            subject = title,
            text = body,
            trackingContentType = trackingData.analyticsPageContentType,
            trackingPageType = trackingData.trackingName,
            trackingItemName = entity.name,
            trackingItemId = entity.id,
            trackingExhibitors = listOfNotNull(entity.exhibitor),
        )
    }

    /**
     * The page name falls back to the EVENT_DATE screen name when nullIfBlank returns null for the
     * entity name. The exhibitor list holds at most one item, because a null exhibitor is dropped.
     */
    override fun getTrackingInfo(entity: EventDate) =
        DetailPageTrackingParams(
            trackingName = AnalyticsTracker.ScreenType.EVENT_DATE_DETAILS.toString(),
            analyticsPageName = entity.name?.nullIfBlank()
                ?: AnalyticsTracker.ScreenName.EVENT_DATE.toString(),
            analyticsPageContentType = AnalyticsTracker.ContentType.EVENT_DATE.toString(),
            analyticsParams = TrackingParams(
                trackingItemId = entity.id,
                trackingItemName = entity.name,
                trackingExhibitors = listOfNotNull(entity.exhibitor),
            ),
        )

    /**
     * Maps one section block to its sections, or returns null when the block type is not handled
     * here.
     */
    override fun DetailPageViewModel<EventDate>.createCoreDetailSections(
        sectionBlock: SectionBlock.DataBlock<*>,
    ): List<Section>? {
        // Lazy, so the realm lookup runs only when a registration favorite callback fires or a
        // notes block is built. A single call shares one lookup between them.
        val entityRecord by lazy {
            CategoryUtils.findEntityRecord(
                activityRealm,
                entity,
                true,
            )
        }

        // Header taps and the registration callback both raise OnFavoriteOptionClicked. The
        // registration path raises it only while isActiveOffset() is false on the record.
        // TitledText and TitledLink blocks go to their helper dispatchers. Organizations holds at
        // most the one exhibitor, and events holds exactly entity.event. The
        // additional-organizations list filter spreads the IDs of additionalExhibitors into
        // withExhibitorIds. Any other block yields null.
        return when (sectionBlock) {
            is HeaderBlock -> sectionBlock.createSections(
                data = HeaderBlock.HeaderData(
                    title = entity.name,
                    iconUrl = entity.logoUrl,
                    onClickListener = { handleEvent(DetailPageEvent.OnFavoriteOptionClicked) },
                ),
            )

            is EventRegistrationBlock -> sectionBlock.createSections(
                data = EventRegistrationBlock.EventRegistrationData(
                    entityId = entity.id,
                    enableRegisteringForEventDates = settings.isShowRoute,
                    displayAccountActivationPage = {
                        pageManager.loginPageBuilder().build().open()
                    },
                    setFavorite = {
                        if (!entityRecord.isActiveOffset())
                            handleEvent(DetailPageEvent.OnFavoriteOptionClicked)
                    },
                ),
            )

            is BadgesBlock -> sectionBlock.createSections(
                data = BadgesBlock.BadgesData(
                    badges = categoryBindingToBadgeMapper.queryCategories(entity.categoryBindings, EntityType.EVENTDATE),
                    entityId = entityId,
                ),
            )

            is ChannelEventBlock -> sectionBlock.createSections(
                data = ChannelEventBlock.EventData(
                    sectionTitle = AppUtils.resString(R.string.channel_title),
                    channelId = entity.channel?.id,
                    channelName = entity.channel?.name,
                    startDateTime = entity.startDateTime,
                    endDateTime = entity.endDateTime,
                ),
            )

            is DescriptionBlock -> sectionBlock.createSections(
                data = DescriptionBlock.DescriptionData(
                    descriptionText = entity.description,
                    sectionTitle = AppUtils.resString(R.string.section_titled_title_event_headline),
                    contextName = entity.name,
                ),
            )

            is TitledTextBlock -> buildItemSections(sectionBlock, entity)

            is TitledLinkBlock -> buildVideoPlayerSections(sectionBlock, entity)

            is PersonsBlock -> sectionBlock.createSections(
                data = PersonsBlock.PersonsData(
                    personBindings = entity.personBindings,
                    contextName = entity.name,
                    personsListEntityTypeFilter = { withEventDateIds(entityId) },
                ),
            )

            is OrganizationsBlock -> sectionBlock.createSections(
                data = OrganizationsBlock.OrganizationsData(
                    sectionTitle = AppUtils.resString(R.string.organization_list_title),
                    organizations = listOfNotNull(entity.exhibitor),
                    contextName = entity.name,
                    organizationsListEntityTypeFilter = { it.withEventDateIds(entityId) },
                    trackingParams = TrackingParams(
                        trackingName = trackingInfo.trackingName,
                    ),
                ),
            )

            is AdditionalOrganizationsBlock -> sectionBlock.createSections(
                data = OrganizationsBlock.OrganizationsData(
                    sectionTitle = AppUtils.resString(R.string.additional_organization_list_title),
                    organizations = entity.additionalExhibitors,
                    contextName = entity.name,
                    organizationsListEntityTypeFilter = {
                        it.withExhibitorIds(*entity.additionalExhibitors.map { it.id }.toTypedArray())
                    },
                    trackingParams = TrackingParams(
                        trackingName = trackingInfo.trackingName,
                        trackingCustomDestinationPage = "sectionAdditionalOrganizationlist",
                    ),
                ),
            )

            is LinksBlock -> sectionBlock.createSections(
                data = LinksBlock.LinksData(
                    sectionTitle = AppUtils.resString(R.string.section_links_title),
                    links = entity.links,
                    contextName = entity.name,
                    entityType = ListPage.EntityType.EVENT_DATE,
                    relatedEntityId = entityId,
                    trackingParams = TrackingParams(
                        trackingName = trackingInfo.trackingName,
                    ),
                ),
            )

            is MultimediaBlock -> sectionBlock.createSections(
                data = MultimediaBlock.MultimediaData(
                    sectionTitle = AppUtils.resString(R.string.section_titled_title_event_media),
                    multimediaItems = mediaToMultimediaItemMapper.toMultimediaItems(entity.media),
                    contextName = entity.name,
                    trackingParams = TrackingParams(
                        trackingName = trackingInfo.trackingName,
                    ),
                ),
            )

            is DocumentMediaBlock -> sectionBlock.createSections(
                data = DocumentMediaBlock.DocumentMediaBlockData(
                    sectionTitle = AppUtils.resString(R.string.exhibitor_section_medias),
                    documents = mapMediaToDocumentMedia.toItems(entity.media),
                    trackingParams = TrackingParams(
                        trackingName = trackingInfo.trackingName,
                    ),
                ),
            )

            is EventsBlock -> sectionBlock.createSections(
                data = EventsBlock.EventsData(
                    sectionTitle = AppUtils.resString(R.string.section_titled_title_event_events),
                    events = listOf(entity.event),
                    contextName = entity.name,
                    trackingParams = TrackingParams(
                        trackingName = trackingInfo.trackingName,
                    ),
                ),
            )

            is CategoriesBlock -> {
                // The full EVENTDATE category tree comes from the context realm. It is an empty
                // list when no realm is available.
                val categories = contextRealm?.loadCategoryTree(EntityType.EVENTDATE) ?: listOf()

                // Only active bindings are kept, and of those only categories that are not hidden
                // and sit under the block's parentCategoryId. They are sorted by lowercased
                // orderKey with Locale.ROOT, so the order does not depend on the device locale.
                // For example, keys "b", "A", "c" sort as A, b, c.
                sectionBlock.createSections(
                    data = CategoriesBlock.CategoriesData(
                        relatedEntityId = entityId,
                        rootCategories = categories,
                        categoryType = EntityType.EVENTDATE,
                        categories = entity.categoryBindings.filter(CategoryBinding::isActive)
                            .map { it.interestCategory }
                            .filter { !it.isHidden && it.isChildOf(sectionBlock.parentCategoryId) }
                            .sortedWith(compareBy { it.orderKey.lowercase(Locale.ROOT) }),
                        contextName = entity.name,
                        trackingParams = TrackingParams(
                            trackingName = trackingInfo.trackingName,
                        ),
                    ),
                )
            }

            is NotesBlock -> sectionBlock.createSections(
                NotesBlock.NotesBlockData(
                    entityId = entityId,
                    notes = entityRecord.notes,
                    onNotesChanged = { handleEvent(DetailPageEvent.OnNotesChanged(it)) },
                ),
            )

            else -> null
        }
    }

    /**
     * Looks up the first EventDate whose realmId field equals entityId. The two failure messages
     * tell a missing realm apart from a missing record.
     */
    override fun createQuery(entityId: String): Result<UiError.NotFound, EventDate> =
        contextRealm?.let { realm ->
            realm.where<EventDate>()
                .equalTo("realmId", entityId)
                .findFirst()
                ?.let { success(it) }
                ?: failure(UiError.NotFound("EventDate [id: $entityId] not found"))
        } ?: failure(UiError.NotFound("Activity context not found"))

    /**
     * The subtitle shows the stand link's name. The default drawables are passed for the header to
     * use alongside logoUrl and backgroundUrl.
     */
    override fun getStickyHeaderConfig(entity: EventDate) = DetailPageStickyHeaderConfig(
        defaultLogoResId = R.drawable.detail_default_logo,
        defaultBackgroundResId = R.drawable.detail_default_background,
        logoUrl = entity.logoUrl,
        backgroundUrl = entity.backgroundUrl,
        title = entity.name,
        subtitle = entity.standLink?.name,
        logoMode = DetailPageStickyHeaderConfig.LogoMode.NONE,
    )

    // Adds the hour and minute of [time] to [date].
    private fun combineDateAndTime(date: Date?, time: Date?): Date? {
        // If either input is null the result is null. That makes begin or end null in the calendar
        // info.
        if (date == null || time == null) {
            return null
        }
        // Both calendars use the default time zone and locale. The hour and minute are read in
        // that zone.
        val calendarDate = Calendar.getInstance().apply { setTime(date) }
        val calendarTime = Calendar.getInstance().apply { setTime(time) }

        // The values are added to whatever time the date already holds, so a date at midnight plus
        // a time of 14:30 gives 14:30 that day. Seconds and milliseconds of the time are not
        // carried over.
        calendarDate.add(Calendar.HOUR_OF_DAY, calendarTime.get(Calendar.HOUR_OF_DAY))
        calendarDate.add(Calendar.MINUTE, calendarTime.get(Calendar.MINUTE))
        return calendarDate.time
    }

    /**
     * Picks the text row by the block's type. Types other than the four listed return null.
     */
    private fun buildItemSections(block: TitledTextBlock, entity: EventDate) =
        when (block.type) {
            TitledTextBlock.TitledTextType.LOCATION -> block.createSections(data = createLocationItem(entity))
            TitledTextBlock.TitledTextType.DATE -> block.createSections(data = createDateItem(entity))
            TitledTextBlock.TitledTextType.COMPANY -> block.createSections(data = createCompanyItem(entity))
            TitledTextBlock.TitledTextType.LANGUAGE -> block.createSections(data = createLanguageItem(entity))
            else -> null
        }

    private fun buildVideoPlayerSections(block: TitledLinkBlock, entity: EventDate) =
        when (block.type) {
            // With no video URL this branch returns an empty list rather than null. Block types
            // other than OPEN_VIDEOPLAYER return null.
            TitledLinkBlock.LinkType.OPEN_VIDEOPLAYER -> if (entity.videoUrl != null) {
                block.createSections(data = createVideoPlayerAction(entity))
            } else {
                listOf()
            }
            else -> null
        }

    /**
     * The location text is the stand link's name. The row is clickable only when that link has a
     * url; the link action is then wrapped in a View.OnClickListener that passes on the clicked
     * view.
     */
    private fun createLocationItem(entity: EventDate) =
        TitledTextBlock.TitledTextData(
            sectionTitle = AppUtils.resString(R.string.section_titled_title_event_dates_location),
            text = entity.standLink?.name,
            onClick = entity.standLink?.takeIf { it.url != null }?.let { link ->
                createActionClickListener(link)
            }?.let { action ->
                View.OnClickListener { action(it) }
            },
        )

    /**
     * Formatting of the date with start and end time is left to DateFormatter. The allDay flag is
     * passed along with the times.
     */
    private fun createDateItem(entity: EventDate) =
        TitledTextBlock.TitledTextData(
            sectionTitle = AppUtils.resString(R.string.section_titled_title_event_dates),
            text = DateFormatter.formatDateRangeWithTime(
                entity.date,
                entity.startTime,
                entity.endTime,
                entity.allDay,
            ),
        )

    /**
     * Shows the company name under the company title. No click action is set.
     */
    private fun createCompanyItem(entity: EventDate) =
        TitledTextBlock.TitledTextData(
            sectionTitle = AppUtils.resString(R.string.section_titled_title_event_dates_company),
            text = entity.companyName,
        )

    /**
     * Shows the entity's language under the language preference title.
     */
    private fun createLanguageItem(entity: EventDate) =
        TitledTextBlock.TitledTextData(
            sectionTitle = AppUtils.resString(R.string.lang_preference_title),
            text = entity.language,
        )

    /**
     * Each click builds a fresh video page for this entity and opens it through pageManager.
     */
    private fun createVideoPlayerAction(entity: EventDate) =
        TitledLinkBlock.TitledLinkData(
            linkText = AppUtils.resString(R.string.video_player_action_button_title),
            sectionTitle = AppUtils.resString(R.string.section_titled_title_video),
            iconResId = R.drawable.ic_video_player,
            onClick = {
                pageManager.videoPage().withEventDate(entity).build().open()
            },
        )
}
