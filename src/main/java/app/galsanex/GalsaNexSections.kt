/*
 * Supplies the content of a job-offer detail page whose data is an Event record in the host
 * activity's realm. createQuery loads that record by realmId. For each configured data block,
 * createCoreDetailSections builds a block-specific data object from the entity's fields and lets
 * the block create its list sections. The same entity also feeds the sticky header, the tab
 * options, the analytics parameters and the share text. The realm is read once at construction, so
 * without an activity the query fails and the category tree stays empty.
 */
package app.galsanex

import adapters.Section
import app.entitytype.EntityType
import model.InterestCategory
import app.category2.CategoryQuery
import app.config.ScreenHost
import app.detailpage.DetailPageEvent
import app.detailpage.DetailTab
import app.detailpage2.DetailPageDelegate
import app.documents.DocumentMediaBlock
import app.extensions.loadCategoryTree
import app.extensions.nullIfBlank
import app.model.Event
import app.model2.Result
import app.model2.UiError
import app.model2.failure
import app.model2.success
import app.models.DetailPageTrackingParams
import app.models.ShareInfo
import app.pagelist.ListPage
import app.res.OnboardingConfig
import de.elmenex.di.R
import app.sections4.BadgesBlock
import app.sections4.CategoriesBlock
import app.sections4.DescriptionBlock
import app.sections4.HeaderBlock
import app.sections4.JobRequirementsBlock
import app.sections4.KeyValueBlock
import app.sections4.LinksBlock
import app.sections4.MultimediaBlock
import app.sections4.OrganizationsBlock
import app.sections4.PersonsBlock
import app.sections4.SectionBlock
import app.multimedia.RemoteFileMapper as MultimediaRemoteFileMapper
import de.elmenex.messeapp.core.pageitem.detailpage.DetailPageStickyHeaderConfig
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.DateFormatter
import de.elmenex.messeapp.core.tools.TextFormatter
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import detailpage.DetailPageViewModel
import java.util.TimeZone
import javax.inject.Inject
import remotefiles.RemoteFileMapper

class GalsaNexSections @Inject constructor(
    mapMediaToDocumentMedia: RemoteFileMapper,
    contextProvider: ScreenHost,
    settings: OnboardingConfig,
    categoryBindingToBadgeMapper: CategoryQuery,
    mediaToMultimediaItemMapper: MultimediaRemoteFileMapper,
) : DetailPageDelegate<Event>() {

    private val mapper = mapMediaToDocumentMedia
    private val badgeMapper = categoryBindingToBadgeMapper
    private val multimediaMapper = mediaToMultimediaItemMapper
    /**
     * Captured once at construction and null when the host has no activity. Both createQuery and
     * the categories block handle that null.
     */
    private val realm = contextProvider.activity?.realm

    /**
     * The blocks that are rendered come from the injected settings and are read once, at
     * construction.
     */
    override val sections: List<SectionBlock> = settings.secondaryTextStyle.sectionBlocks

    /**
     * Runs with the view model as receiver, so entity and handleEvent resolve there. The header
     * shows the title, uses website as its icon URL, and sends a favorite event on click. Any
     * block type not matched below yields null, so that block contributes no sections.
     */
    override fun DetailPageViewModel<Event>.createCoreDetailSections(
        sectionBlock: SectionBlock.DataBlock<*>
    ): List<Section>? = when (sectionBlock) {
        is HeaderBlock ->
            sectionBlock.createSections(
                HeaderBlock.HeaderData(
                    title = entity.getNonBlankTitle(),
                    iconUrl = entity.website,
                    onClickListener = {
                        handleEvent(DetailPageEvent.OnFavoriteOptionClicked)
                    }
                )
            )

        is BadgesBlock -> {
            // Badges are looked up from the entity's sessions, treated as job-offer category
            // bindings.
            val badges = badgeMapper.queryCategories(
                entity.sessions,
                EntityType.JOBOFFER
            )

            sectionBlock.createSections(
                BadgesBlock.BadgesData(
                    badges = badges,
                    entityId = entityId
                )
            )
        }

        is KeyValueBlock -> {
            // Resolved to text right away as the section title. The row labels below stay resource
            // ids until the final map turns them into strings.
            val label = AppUtils.getResourceString(R.string.jobs_detail_general_section)

            val dateLabel = R.string.jobs_detail_general_posted
            val favoriteLabel = R.string.jobs_detail_general_favorite
            val coverImageLabel = R.string.jobs_detail_general_coverImage
            val logoImageLabel = R.string.jobs_detail_general_logoImage
            val descriptionLabel = R.string.jobs_detail_general_description

            // Each row is kept only when its field is non-null, so a missing value drops the row
            // instead of showing it empty. The list order is logo, posted date, favorite, cover,
            // description. For example, with only publishDate and favorite set, exactly two rows
            // remain. Inside the final map, label is the lambda's pair and shadows the section
            // title above.
            val rows = listOfNotNull(
                entity.logoUrl?.let { logoImageLabel to it },
                entity.publishDate?.let {
                    // The date is formatted in UTC, so the shown day does not depend on the
                    // device's time zone.
                    dateLabel to DateFormatter.formatDate(
                        it,
                        false,
                        false,
                        TimeZone.getTimeZone("UTC")
                    )
                },
                entity.favorite?.let {
                    // A Boolean favorite is shown as localized yes or no text, and a null favorite
                    // drops the row.
                    favoriteLabel to AppUtils.getResourceString(if (it) R.string.common_yes else R.string.common_no)
                },
                entity.coverUrl?.let { coverImageLabel to it },
                entity.description?.let { descriptionLabel to it },
            ).map { label -> AppUtils.getResourceString(label.first) to label.second }

            sectionBlock.createSections(
                KeyValueBlock.KeyValueData(
                    sectionTitle = label,
                    entries = rows
                )
            )
        }

        is DescriptionBlock ->
            sectionBlock.createSections(
                DescriptionBlock.DescriptionData(
                    descriptionText = entity.subtitle,
                    sectionTitle = AppUtils.getResourceString(R.string.jobs_detail_description_section),
                    contextName = entity.getNonBlankTitle()
                )
            )

        is JobRequirementsBlock ->
            sectionBlock.createSections(
                JobRequirementsBlock.JobRequirementsData(
                    descriptionText = entity.room,
                    sectionTitle = AppUtils.getResourceString(R.string.jobs_detail_requirements_section),
                    contextName = entity.getNonBlankTitle()
                ),
            )

        is OrganizationsBlock -> {
            // The entity's single exhibitor is wrapped in a one-element list. The filter limits
            // the linked organizations list to that exhibitor's realmId.
            sectionBlock.createSections(
                OrganizationsBlock.OrganizationsData(
                    sectionTitle = AppUtils.getResourceString(R.string.jobs_detail_organization_section),
                    organizations = listOf(entity.exhibitor),
                    contextName = entity.getNonBlankTitle(),
                    organizationsListEntityTypeFilter = {
                        it.withExhibitorIds(entity.exhibitor.realmId)
                    },
                    trackingParams = TrackingParams(trackingName = trackingInfo.trackingName)
                )
            )
        }

        is LinksBlock ->
            sectionBlock.createSections(
                LinksBlock.LinksData(
                    sectionTitle = AppUtils.getResourceString(R.string.jobs_detail_links_section),
                    links = entity.attachments,
                    contextName = entity.getNonBlankTitle(),
                    entityType = ListPage.EntityType.JOBOFFER,
                    relatedEntityId = entityId,
                    trackingParams = TrackingParams(trackingName = trackingInfo.trackingName)
                )
            )

        is PersonsBlock ->
            sectionBlock.createSections(
                PersonsBlock.PersonsData(
                    personBindings = entity.documents,
                    contextName = entity.getNonBlankTitle(),
                    personsListEntityTypeFilter = {
                        withPersonIds(*entity.documents.mapNotNull { it.person?.realmId }.toTypedArray())
                    },
                    personSubtitleFunction = {
                        it.country ?: it.phone ?: ""
                    }
                )
            )

        is MultimediaBlock -> {
            // Multimedia items are mapped from entity.contacts. The document block below maps the
            // same contacts list through a different mapper.
            sectionBlock.createSections(
                MultimediaBlock.MultimediaData(
                    sectionTitle = AppUtils.getResourceString(R.string.jobs_detail_multimedia_section),
                    multimediaItems = multimediaMapper.toMultimediaItems(entity.contacts),
                    contextName = entity.getNonBlankTitle(),
                    trackingParams = TrackingParams(
                        trackingName = trackingInfo.trackingName,
                        trackingExhibitors = listOf(entity.exhibitor)
                    )
                )
            )
        }

        is CategoriesBlock -> {
            val parentId = entityId
            // Without an activity realm there is no category tree to show
            val rootCategories = realm?.let {
                // Loads the whole job-offer category tree, independent of which categories this
                // entity is bound to.
                loadCategoryTree(
                    realm = it,
                    categoryType = EntityType.JOBOFFER
                )
            } ?: emptyList()

            // Keeps only valid session bindings whose category is not hidden and lies under the
            // block's parent category, then sorts them by lowercased orderKey.
            val categories = entity.sessions
                .filter { it.isValid }
                .map { it.category }
                .filter {
                    !it.isHidden && it.isChildOf(sectionBlock.parentCategoryId)
                }
                .sortedWith(OrderKeyComparator())

            // relatedEntityId is this page's entityId, captured above as parentId.
            sectionBlock.createSections(
                CategoriesBlock.CategoriesData(
                    relatedEntityId = parentId,
                    rootCategories = rootCategories,
                    categoryType = EntityType.JOBOFFER,
                    categories = categories,
                    contextName = entity.getNonBlankTitle(),
                    trackingParams = TrackingParams(trackingName = trackingInfo.trackingName)
                )
            )
        }

        is DocumentMediaBlock -> {
            // Documents come from the same contacts list that the multimedia block uses.
            sectionBlock.createSections(
                DocumentMediaBlock.DocumentMediaBlockData(
                    sectionTitle = AppUtils.getResourceString(R.string.documents_media_section),
                    documents = mapper.toItems(entity.contacts),
                    trackingParams = TrackingParams(trackingName = trackingInfo.trackingName)
                )
            )
        }

        else -> null
    }

    /**
     * Fails with one message when no realm was captured, and with another when no Event has this
     * realmId. findFirst returns a single record even if several share the id.
     */
    override fun createQuery(entityId: String): Result<UiError.ErrorMessage, Event> = realm?.let {
        it.where(Event::class.java)
            .equalTo("realmId", entityId)
            .findFirst()
            ?.let { data ->
                success(data)
            } ?: failure(UiError.ErrorMessage("JobOffer [id: $entityId] not found"))
    } ?: failure(UiError.ErrorMessage("Activity context not found"))

    /**
     * Falls back to the job-offer logo and a bundled background drawable. backgroundUrl reuses
     * website, the same field the header block uses for its icon.
     */
    override fun getStickyHeaderConfig(entity: Event): DetailPageStickyHeaderConfig =
        DetailPageStickyHeaderConfig(
            defaultLogoResId = R.drawable.ic_job_offer,
            defaultBackgroundResId = R.drawable.bg_athlete,
            backgroundUrl = entity.website,
            supertitle = entity.code,
            subtitle = entity.getNonBlankTitle(),
            logoMode = DetailPageStickyHeaderConfig.LogoMode.DEFAULT,
        )

    /**
     * Every job-offer page gets the same two tabs, share and favorite, whatever the entity's
     * content.
     */
    override fun getOptions(entity: Event): Set<DetailTab> =
        setOf(
            DetailTab.ShareTab,
            DetailTab.FavoriteTab()
        )

    /**
     * analyticsPageName falls back to the job-offer screen name when the title is blank.
     * getShareInfo reuses this result for its tracking fields.
     */
    override fun getTrackingInfo(entity: Event) = DetailPageTrackingParams(
        trackingName = AnalyticsTracker.ScreenType.JOB_OFFER_DETAILS.toString(),
        analyticsPageName = entity.getNonBlankTitle()
            .nullIfBlank() ?: AnalyticsTracker.ScreenName.JOB_OFFER.toString(),
        analyticsPageContentType = AnalyticsTracker.ContentType.JOB_OFFER.toString(),
        analyticsParams = TrackingParams(
            trackingExhibitors = listOfNotNull(entity.exhibitor),
            trackingItemId = entity.id,
            trackingItemName = entity.getNonBlankTitle()
        )
    )

    override fun getShareInfo(entity: Event): ShareInfo {
        val appUrl = AppUtils.getResourceString(R.string.common_appShareUrl)
        // Recomputed from the passed entity rather than read from the view model, so this method
        // depends only on its argument.
        val trackingInfo = this.getTrackingInfo(entity)
        // #joboffername is replaced in both subject and text, while #appurl is replaced only in
        // the text. trackingItemId here is realmId, whereas getTrackingInfo uses entity.id.
        return ShareInfo(
            subject = AppUtils.getResourceString(R.string.jobs_detail_shareSubject)
                .replace("#joboffername", entity.getNonBlankTitle()),
            text = AppUtils.getResourceString(R.string.jobs_detail_shareText)
                .replace("#joboffername", entity.getNonBlankTitle())
                .replace("#appurl", appUrl),
            trackingPageType = trackingInfo.analyticsPageName,
            trackingContentType = trackingInfo.analyticsPageContentType,
            trackingItemName = entity.getNonBlankTitle(),
            trackingItemId = entity.realmId,
            trackingExhibitors = listOf(entity.exhibitor)
        )
    }

    override fun getTitle(entity: Event): String? = entity.getNonBlankTitle()

    /**
     * Compares lowercased orderKeys, so letter case does not affect the order. For example, "Beta"
     * and "alpha" sort as alpha, Beta, whereas a raw comparison would put Beta first because 'B'
     * sorts before 'a'. Keys equal apart from case compare as 0.
     */
    private class OrderKeyComparator : Comparator<InterestCategory> {
        override fun compare(c1: InterestCategory, c2: InterestCategory): Int {
            return compareValues(
                c1.orderKey.lowercase(),
                c2.orderKey.lowercase()
            )
        }
    }
}
