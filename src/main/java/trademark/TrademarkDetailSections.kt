/*
 * Supplies the trademark detail page with its data. createQuery loads a Trademark by realmId from
 * the activity's Realm, and the other overrides derive the sticky header, tab options, tracking,
 * share text and title from that entity. createCoreDetailSections is an extension on
 * DetailPageViewModel, so entity, entityId, trackingInfo and handleEvent come from the view model;
 * it matches each configured SectionBlock to a data object and lets that block build its sections.
 * Both Realm handles are read from the ScreenHost's activity once, at construction, and either may
 * be null.
 */
package trademark

import adapters.Section
import app.category2.CategoryQuery
import app.config.ScreenHost
import de.elmenex.messeapp.core.pageitem.detailpage.DetailPageStickyHeaderConfig
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.TextFormatter
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import app.entitytype.EntityType
import app.detailpage2.DetailPageDelegate
import app.detailpage.DetailPageEvent
import app.detailpage.DetailTab
import app.documents.DocumentMediaBlock
import app.extensions.loadCategoryTree
import app.extensions.nullIfBlank
import javax.inject.Inject
import app.pagelist.ListPage
import trademark.Trademark
import app.models.DetailPageTrackingParams
import app.models.ShareInfo
import remotefiles.RemoteFileMapper
import app.res.DrawableIds
import app.res.OnboardingConfig
import app.res.ResourceIds
import app.model2.Result
import app.model2.UiError.ErrorMessage
import app.model2.failure
import app.model2.success
import app.sections4.BadgesBlock
import app.sections4.CategoriesBlock
import app.sections4.DescriptionBlock
import app.sections4.HeaderBlock
import app.sections4.LinksBlock
import app.sections4.MultimediaBlock
import app.sections4.NotesBlock
import app.sections4.OrganizationsBlock
import app.sections4.ProductsBlock
import app.sections4.SectionBlock
import util.CategoryUtils
import detailpage.DetailPageViewModel
import java.util.Locale

/**
 * The two RemoteFileMapper types come from different packages: the first turns entity media into
 * document items, the second into multimedia items.
 */
class TrademarkDetailSections @Inject constructor(
    private val mapMediaToDocumentMedia: RemoteFileMapper,
    contextProvider: ScreenHost,
    settings: OnboardingConfig,
    private val categoryBindingToBadgeMapper: CategoryQuery,
    private val mediaToMultimediaItemMapper: app.multimedia.RemoteFileMapper
) : DetailPageDelegate<Trademark>() {

    /**
     * Used by createQuery and the category tree; null when the host has no activity, which makes
     * createQuery fail and the category tree empty.
     */
    private val realm = contextProvider.activity?.realm
    /**
     * Read only through the lazy entityRecord, so it matters only when a NotesBlock is built.
     */
    private val detailRealm = contextProvider.activity?.secondaryRealm
    /**
     * The configured block list is read once here, so the page's section order follows
     * settings.bodyStyle at construction time.
     */
    override val sections: List<SectionBlock> = settings.bodyStyle.sectionBlocks

    /**
     * Each call handles one data block; blocks without a branch here yield null and produce no
     * trademark sections from this method.
     */
    override fun DetailPageViewModel<Trademark>.createCoreDetailSections(
        sectionBlock: SectionBlock.DataBlock<*>
    ): List<Section>? {
        // Only resolved when the notes section is built
        val entityRecord by lazy { CategoryUtils.findEntityRecord(detailRealm, entity, true) }
        // Every branch builds a fresh data object from the current entity, so sections reflect the
        // entity as loaded by createQuery.
        return when (sectionBlock) {
            is HeaderBlock -> sectionBlock.createSections(
                HeaderBlock.HeaderData(
                    title = entity.name,
                    iconUrl = entity.iconUrl
                ) {
                    // The header's favorite action is routed back into the view model as an event
                    // instead of being handled locally.
                    handleEvent(DetailPageEvent.OnFavoriteOptionClicked)
                }
            )
            is BadgesBlock -> sectionBlock.createSections(
                BadgesBlock.BadgesData(
                    categoryBindingToBadgeMapper.queryCategories(entity.categoryBindings, EntityType.TRADEMARK),
                    entityId
                )
            )
            is DescriptionBlock -> sectionBlock.createSections(
                DescriptionBlock.DescriptionData(
                    descriptionText = entity.description,
                    descriptionTitle = entity.brandsOwnerName,
                    sectionTitle = AppUtils.resString(ResourceIds.descriptionTitle),
                    contextName = entity.name
                )
            )
            is MultimediaBlock -> sectionBlock.createSections(
                MultimediaBlock.MultimediaData(
                    sectionTitle = AppUtils.resString(ResourceIds.multimediaTitle),
                    multimediaItems = mediaToMultimediaItemMapper.toMultimediaItems(entity.media),
                    contextName = entity.name,
                    trackingParams = TrackingParams(
                        trackingName = trackingInfo.trackingName,
                        trackingExhibitors = entity.exhibitors
                    )
                )
            )
            is DocumentMediaBlock -> sectionBlock.createSections(
                DocumentMediaBlock.DocumentMediaBlockData(
                    sectionTitle = AppUtils.resString(ResourceIds.documentsTitle),
                    documents = mapMediaToDocumentMedia.toItems(entity.media),
                    trackingParams = TrackingParams(trackingName = trackingInfo.trackingName)
                )
            )
            is CategoriesBlock -> sectionBlock.createSections(
                CategoriesBlock.CategoriesData(
                    relatedEntityId = entityId,
                    rootCategories = realm?.loadCategoryTree(EntityType.TRADEMARK) ?: emptyList(),
                    categories = entity.categoryBindings.filter { it.isActive }
                        .map { it.category }.filter {
                            // Only active bindings reach this filter, and hidden categories or
                            // ones outside the block's parentCategoryId are dropped. Sorting uses
                            // the orderKey lowercased with Locale.ROOT, so keys "b" and "A" order
                            // as "A", "b" on every device locale.
                            !(it.isHidden) && it.isChildOf(sectionBlock.parentCategoryId)
                        }.sortedBy { it.orderKey.lowercase(Locale.ROOT) },
                    trackingParams = TrackingParams(trackingName = trackingInfo.trackingName),
                    contextName = entity.name,
                    categoryType = EntityType.TRADEMARK
                )
            )
            is OrganizationsBlock -> sectionBlock.createSections(
                OrganizationsBlock.OrganizationsData(
                    sectionTitle = AppUtils.resString(ResourceIds.exhibitorsTitle),
                    organizations = entity.exhibitors,
                    contextName = entity.name,
                    organizationsListEntityTypeFilter = {
                        it.withTrademarkIds(entityId)
                    },
                    trackingParams = TrackingParams(trackingName = trackingInfo.trackingName)
                )
            )
            is ProductsBlock -> sectionBlock.createSections(
                ProductsBlock.ProductsData(
                    sectionTitle = AppUtils.resString(ResourceIds.productsTitle),
                    products = entity.products.filter { it.isActive },
                    contextName = entity.name,
                    productsListEntityTypeFilter = {
                        it.setTrademarkIds(entityId)
                    },
                    trackingParams = TrackingParams(trackingName = trackingInfo.trackingName)
                )
            )
            is LinksBlock -> sectionBlock.createSections(
                LinksBlock.LinksData(
                    sectionTitle = AppUtils.resString(ResourceIds.linksTitle),
                    links = entity.links,
                    contextName = entity.name,
                    entityType = ListPage.EntityType.TRADEMARK,
                    relatedEntityId = entityId,
                    trackingParams = TrackingParams(trackingName = trackingInfo.trackingName)
                )
            )
            is NotesBlock -> sectionBlock.createSections(
                NotesBlock.NotesBlockData(
                    entityId = entityId,
                    notes = entityRecord.notes,
                    onNotesChanged = {
                        handleEvent(DetailPageEvent.OnNotesChanged(it))
                    }
                ))
            else -> null
        }
    }

    /**
     * Two distinct failures: a null realm gives "Activity context not found", and a realm with no
     * Trademark whose realmId equals entityId gives the not-found message carrying that id. The
     * inner let always returns a Result, so the outer elvis is reached only when realm is null.
     */
    override fun createQuery(entityId: String): Result<ErrorMessage, Trademark> =
        realm?.let { realmInstance ->
            realmInstance.where(Trademark::class.java).equalTo("realmId", entityId).findFirst()?.let {
                // findFirst returns the first match, so if several records shared a realmId only
                // one would be shown.
                success(it)
            } ?: failure(ErrorMessage("Trademark [id: $entityId] not found"))
        } ?: failure(ErrorMessage("Activity context not found"))


    /**
     * Remote logo and background come from iconUrl and labelUrl, with the drawable ids as
     * defaults; the subtitle is formatted from the trademark by TextFormatter.
     */
    override fun getStickyHeaderConfig(entity: Trademark): DetailPageStickyHeaderConfig {
        return DetailPageStickyHeaderConfig(
            defaultLogoResId = DrawableIds.closeIcon,
            defaultBackgroundResId = DrawableIds.placeholderIcon,
            logoUrl = entity.iconUrl,
            backgroundUrl = entity.labelUrl,
            title = entity.name,
            subtitle = TextFormatter.trademarkExhibitors(entity))
    }

    /**
     * The tab set is the same for every trademark; the entity parameter is not consulted.
     */
    override fun getOptions(entity: Trademark): Set<DetailTab> =
        setOf(DetailTab.ShareTab, DetailTab.FavoriteTab(), DetailTab.NotesTab)

    /**
     * analyticsPageName is the trademark name, or the TRADEMARK screen name when nullIfBlank
     * returns null for it; the exhibitors, id and name go into the analytics params.
     */
    override fun getTrackingInfo(entity: Trademark): DetailPageTrackingParams {

        return DetailPageTrackingParams(
            trackingName = AnalyticsTracker.ScreenType.TRADEMARK_DETAILS.toString(),
            analyticsPageName = entity.name?.nullIfBlank()
                ?: AnalyticsTracker.ScreenName.TRADEMARK.toString(),
            analyticsPageContentType = AnalyticsTracker.ContentType.TRADEMARK.toString(),
            analyticsParams = TrackingParams(
                trackingExhibitors = entity.exhibitors,
                trackingItemId = entity.id,
                trackingItemName = entity.name
            )
        )
    }

    /**
     * Share tracking reuses getTrackingInfo for the page type and content type, so both screens
     * report the same names, but the item id sent here is realmId rather than id.
     */
    override fun getShareInfo(entity: Trademark): ShareInfo {
        val trackingParams = getTrackingInfo(entity)

        // Both subject and text take their resource strings and substitute every "#trademarkname"
        // occurrence with the entity name; the text resource is force-unwrapped and throws if it
        // resolves to null.
        return ShareInfo(
            subject = AppUtils.resString(ResourceIds.shareSubject).replace(
                "#trademarkname",
                entity.name
            ),
            text = AppUtils.resString(ResourceIds.shareMessage)!!.replace(
                "#trademarkname",
                entity.name
            ),
            trackingPageType = trackingParams.trackingName,
            trackingContentType = trackingParams.analyticsPageContentType,
            trackingItemName = entity.name,
            trackingItemId = entity.realmId,
            trackingExhibitors = entity.exhibitors
        )

    }

    /**
     * The title is the raw entity name, which may be null, with no blank fallback unlike the
     * analytics page name.
     */
    override fun getTitle(entity: Trademark): String? {
        return entity.name
    }
}
