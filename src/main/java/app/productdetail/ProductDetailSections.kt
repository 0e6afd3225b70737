/*
 * Supplies the product detail page by loading a Product by id from the activity's Realm and
 * turning each configured section block into UI sections drawn from that product's fields. The
 * view model calls createQuery for the entity, then calls createCoreDetailSections with itself as
 * receiver for each block in sections, so entity, entityId, trackingInfo and handleEvent all come
 * from the view model. The remaining overrides derive the sticky header, the tab options,
 * analytics and share data, and the title from the same product. Both Realm handles and the block
 * list are read once, at construction.
 */
package app.productdetail

import android.view.View
import app.category2.CategoryQuery
import app.sections4.CategoriesBlock
import app.sections4.CategoriesBlock.CategoriesData
import app.sections4.DescriptionBlock
import app.sections4.DescriptionBlock.DescriptionData
import app.sections4.HeaderBlock
import app.sections4.HeaderBlock.HeaderData
import app.sections4.KeyValueBlock
import app.sections4.KeyValueBlock.KeyValueData
import app.sections4.LinksBlock
import app.sections4.LinksBlock.LinksData
import app.sections4.MultimediaBlock
import app.sections4.MultimediaBlock.MultimediaData
import app.sections4.NotesBlock
import app.sections4.NotesBlock.NotesBlockData
import app.sections4.OrganizationsBlock
import app.sections4.OrganizationsBlock.OrganizationsData
import app.sections4.BadgesBlock
import app.sections4.BadgesBlock.BadgesData
import app.sections4.ProductsBlock
import app.sections4.ProductsBlock.ProductsData
import app.sections4.SectionBlock
import app.sections4.SectionBlock.DataBlock
import app.sections4.StandsBlock2
import app.sections4.StandsBlock2.StandItem
import app.sections4.StandsBlock2.StandsData
import app.sections4.TrademarksBlock
import app.sections4.TrademarksBlock.TrademarksData
import app.entitytype.EntityType
import de.elmenex.messeapp.core.pageitem.detailpage.DetailPageStickyHeaderConfig
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tools.TextFormatter
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import app.detailpage2.DetailPageDelegate
import app.models.DetailPageTrackingParams
import app.models.ShareInfo
import app.detailpage.DetailPageEvent
import app.detailpage.DetailTab
import detailpage.DetailPageViewModel
import remotefiles.RemoteFileMapper as MapMediaToDocumentMedia
import app.documents.DocumentMediaBlock
import app.documents.DocumentMediaBlock.DocumentMediaBlockData
import app.extensions.loadCategoryTree
import app.extensions.nullIfBlank
import io.realm.Realm
import javax.inject.Inject
import app.pagelist.ListPage
import app.multimedia.RemoteFileMapper
import util.CategoryUtils
import app.product.Product
import app.res.DrawableIds
import app.res.OnboardingConfig
import app.res.ResourceIds
import app.model2.Result
import app.model2.UiError
import app.model2.failure
import app.model2.success
import app.config.ScreenHost
import adapters.Section

class ProductDetailSections @Inject constructor(
    private val mapMediaToDocumentMedia: MapMediaToDocumentMedia,
    contextProvider: ScreenHost,
    settings: OnboardingConfig,
    private val categoryBindingToBadgeMapper: CategoryQuery,
    private val mediaToMultimediaItemMapper: RemoteFileMapper
) : DetailPageDelegate<Product>() {

    /**
     * Taken from the host activity when this object is constructed; when there is no activity it
     * is null, so createQuery fails and the categories block gets no root categories.
     */
    private val realm: Realm? = contextProvider.activity?.realm
    /**
     * A separate Realm, passed to CategoryUtils.findEntityRecord for the notes block.
     */
    private val secondaryRealm: Realm? = contextProvider.activity?.secondaryRealm
    /**
     * The order of blocks on the page, fixed at construction from the onboarding config.
     */
    override val sections: List<SectionBlock> = settings.subtitleStyle.sectionBlocks

    /**
     * Forwards the favorite-option click to the view model as an event.
     */
    private fun openFavoriteOptions(viewModel: DetailPageViewModel<Product>, view: View) {
        viewModel.handleEvent(DetailPageEvent.OnFavoriteOptionClicked)
    }

    /**
     * Returns the sections for one block, or null for any block type not handled here. A new lazy
     * is made on each call, so the note record is looked up at most once per call, and only for a
     * NotesBlock.
     */
    override fun DetailPageViewModel<Product>.createCoreDetailSections(sectionBlock: DataBlock<*>): List<Section>? {
        // The note is only loaded when the notes block asks for it
        val lazy = lazy { CategoryUtils.findEntityRecord(secondaryRealm, entity, true) }

        return when (sectionBlock) {
            is HeaderBlock -> {
                // Tapping the header opens the favorite options through openFavoriteOptions.
                sectionBlock.createSections(
                    HeaderData(
                        title = entity.name,
                        iconUrl = entity.imageUrl,
                        onClickListener = View.OnClickListener { openFavoriteOptions(this@createCoreDetailSections, it) }
                    )
                )
            }
            is BadgesBlock -> {
                // Badges come from the product's category bindings, queried as product categories.
                val createBadges = categoryBindingToBadgeMapper.queryCategories(entity.categoryBindings, EntityType.PRODUCT)
                sectionBlock.createSections(
                    BadgesData(
                        badges = createBadges,
                        entityId = entityId
                    )
                )
            }
            is KeyValueBlock -> {
                // If a location exists, the first row is the main category label paired with the
                // location name. Then comes one row per property, ordered by key; for example,
                // properties keyed b and a give the a row before the b row.
                val productDetailsList = arrayListOf<Pair<String, String>>()
                entity.location?.let {
                    productDetailsList.add(AppUtils.resString(ResourceIds.mainCategoryLabel) to it.name)
                }
                entity.properties?.let {
                    for (product in it.sortedBy { field -> field.key }) {
                        productDetailsList.add(product.title to product.subtitle)
                    }
                }
                sectionBlock.createSections(
                    KeyValueData(
                        sectionTitle = AppUtils.resString(ResourceIds.productDetailsTitle),
                        entries = productDetailsList
                    )
                )
            }
            is StandsBlock2 -> {
                // Each stand becomes a StandItem, and withProductIds narrows the stand list opened
                // from here to this product's id.
                sectionBlock.createSections(
                    StandsData(
                        sectionTitle = AppUtils.resString(ResourceIds.standsTitle),
                        standItems = entity.stands.map { StandItem(stand = it) },
                        trackingParams = TrackingParams(
                            trackingName = trackingInfo.trackingName
                        ),
                        contextName = entity.name,
                        standListEntityTypeFilter = { it.withProductIds(entityId) }
                    )
                )
            }
            is DescriptionBlock -> {
                // The product title is used as the description title, while the product name
                // serves as the context name.
                sectionBlock.createSections(
                    DescriptionData(
                        descriptionText = entity.description,
                        sectionTitle = AppUtils.resString(ResourceIds.descriptionTitle),
                        descriptionTitle = entity.title,
                        contextName = entity.name
                    )
                )
            }
            is MultimediaBlock -> {
                // Media is mapped to multimedia items, and the exhibitors are added to the
                // tracking params.
                sectionBlock.createSections(
                    MultimediaData(
                        sectionTitle = AppUtils.resString(ResourceIds.multimediaTitle),
                        multimediaItems = mediaToMultimediaItemMapper.toMultimediaItems(entity.media),
                        contextName = entity.name,
                        trackingParams = TrackingParams(
                            trackingName = trackingInfo.trackingName,
                            trackingExhibitors = entity.exhibitors
                        )
                    )
                )
            }
            is CategoriesBlock -> {
                // Without a Realm, root categories fall back to an empty list. Sorting lowercases
                // the order key, so keys Beta and alpha sort as alpha, then Beta.
                sectionBlock.createSections(
                    CategoriesData(
                        relatedEntityId = entityId,
                        rootCategories = realm?.loadCategoryTree(EntityType.TRADEMARK) ?: emptyList(),
                        categoryType = EntityType.PRODUCT,
                        // Categories bound to the product that pass the block's filter, by order key
                        categories = entity.categoryBindings
                            .filter { it.isActive }
                            .map { it.category }
                            .filter { !it.isHidden && it.isChildOf(sectionBlock.parentCategoryId) }
                            .sortedBy { it.orderKey.lowercase() },
                        contextName = entity.name,
                        trackingParams = TrackingParams(
                            trackingName = trackingInfo.trackingName
                        )
                    )
                )
            }
            is OrganizationsBlock -> {
                // Exhibitors are shown as organizations, and withProductIds narrows their full
                // list to this product's id.
                sectionBlock.createSections(
                    OrganizationsData(
                        sectionTitle = AppUtils.resString(ResourceIds.exhibitorsTitle),
                        organizations = entity.exhibitors,
                        contextName = entity.name,
                        organizationsListEntityTypeFilter = { it.withProductIds(entityId) },
                        trackingParams = TrackingParams(
                            trackingName = trackingInfo.trackingName
                        )
                    )
                )
            }
            is ProductsBlock -> {
                // After distinct, a product listed under two exhibitors appears only once; the
                // current product and inactive ones are dropped. The full list opened from here is
                // narrowed to all of this product's exhibitor ids.
                sectionBlock.createSections(
                    ProductsData(
                        sectionTitle = AppUtils.resString(ResourceIds.relatedProductsTitle),
                        // Other visible products of the same exhibitors
                        products = entity.exhibitors
                            .flatMap { it.news }
                            .filter { it.getId() != entityId && it.isActive() }
                            .distinct()
                            .sortedBy { it.orderKey },
                        contextName = entity.name,
                        productsListEntityTypeFilter = { productsListPageItemBuilder ->
                            productsListPageItemBuilder.setExhibitorIds(
                                *entity.exhibitors.map { it.getId() }.toTypedArray()
                            )
                        },
                        trackingParams = TrackingParams(
                            trackingName = trackingInfo.trackingName
                        )
                    )
                )
            }
            is TrademarksBlock -> {
                // Trademarks come from entity.ticket, and their list filter passes this product's
                // id to products.
                sectionBlock.createSections(
                    TrademarksData(
                        sectionTitle = AppUtils.resString(ResourceIds.trademarksTitle),
                        trademarks = entity.ticket,
                        contextName = entity.name,
                        trademarksListEntityTypeFilter = { it.products(entityId) },
                        trackingParams = TrackingParams(
                            trackingName = trackingInfo.trackingName
                        )
                    )
                )
            }
            is LinksBlock -> {
                // Links are tagged with the product list entity type and this product's id.
                sectionBlock.createSections(
                    LinksData(
                        sectionTitle = AppUtils.resString(ResourceIds.linksTitle),
                        links = entity.links,
                        contextName = entity.name,
                        entityType = ListPage.EntityType.PRODUCT,
                        relatedEntityId = entityId,
                        trackingParams = TrackingParams(
                            trackingName = trackingInfo.trackingName
                        )
                    )
                )
            }
            is DocumentMediaBlock -> {
                // Documents are mapped from the same media list that the multimedia block uses.
                sectionBlock.createSections(
                    DocumentMediaBlockData(
                        sectionTitle = AppUtils.resString(ResourceIds.documentsTitle),
                        documents = mapMediaToDocumentMedia.toItems(entity.media),
                        trackingParams = TrackingParams(
                            trackingName = trackingInfo.trackingName
                        )
                    )
                )
            }
            is NotesBlock -> {
                // Reading lazy.value here triggers the record lookup. Edits to the notes go back
                // to the view model as OnNotesChanged events.
                sectionBlock.createSections(
                    NotesBlockData(
                        entityId = entityId,
                        notes = lazy.value.notes,
                        onNotesChanged = { handleEvent(DetailPageEvent.OnNotesChanged(it)) }
                    )
                )
            }
            else -> null
        }
    }

    /**
     * Looks up the first Product whose realmId equals the id. A missing product and a missing
     * Realm each yield a failure with its own message instead of a value.
     */
    override fun createQuery(entityId: String): Result<UiError.ErrorMessage, Product> {
        realm?.let {
            val product: Product? = it.where(Product::class.java).equalTo("realmId", entityId).findFirst()
            return if (product != null) success(product) else failure(UiError.ErrorMessage("Product [id: $entityId] not found"))
        }
        // Reached only when the activity Realm is null.
        return failure(UiError.ErrorMessage("Activity context not found"))
    }

    /**
     * Logo and background URLs come from the product, with drawable resources as the defaults. The
     * subtitle is formatted by TextFormatter from the whole product.
     */
    override fun getStickyHeaderConfig(entity: Product): DetailPageStickyHeaderConfig {
        return DetailPageStickyHeaderConfig(
            defaultBackgroundResId = DrawableIds.detailHeaderBackground,
            defaultLogoResId = DrawableIds.productPlaceholder,
            logoUrl = entity.imageUrl,
            backgroundUrl = entity.backgroundImage,
            title = entity.name,
            subtitle = TextFormatter.productName(entity)
        )
    }

    /**
     * Every product gets the same share, favorite and notes tabs.
     */
    override fun getOptions(entity: Product): Set<DetailTab> {
        return setOf(DetailTab.ShareTab, DetailTab.FavoriteTab(), DetailTab.NotesTab)
    }

    /**
     * A null or blank product name falls back to the generic product screen name, so a name of
     * three spaces reports the screen name instead.
     */
    override fun getTrackingInfo(entity: Product): DetailPageTrackingParams {
        return DetailPageTrackingParams(
            trackingName = AnalyticsTracker.ScreenType.PRODUCT_DETAILS.toString(),
            analyticsPageName = entity.name?.nullIfBlank() ?: AnalyticsTracker.ScreenName.PRODUCT.toString(),
            analyticsPageContentType = AnalyticsTracker.ContentType.PRODUCT.toString(),
            analyticsParams = TrackingParams(
                trackingExhibitors = entity.exhibitors,
                trackingItemId = entity.getId(),
                trackingItemName = entity.name
            )
        )
    }

    /**
     * Both resource strings have their #productname placeholder replaced with the name; for
     * example, a text of 'See #productname' and a product named Drill gives 'See Drill'. The
     * tracking values reuse getTrackingInfo, so sharing reports the same page and content type as
     * the page itself.
     */
    override fun getShareInfo(entity: Product): ShareInfo {
        val shareText = AppUtils.resString(ResourceIds.productShareText).replace("#productname", entity.name)
        val shareLink = AppUtils.resString(ResourceIds.productShareLink).replace("#productname", entity.name)
        val entityName = entity.name
        // The product id is passed on as the tracking item id.
        val searchTerm = entity.id
        val additionalInfo = entity.exhibitors
        val tracking = getTrackingInfo(entity)
        return ShareInfo(
            subject = shareText,
            text = shareLink,
            trackingPageType = tracking.trackingName,
            trackingContentType = tracking.analyticsPageContentType,
            trackingItemName = entityName,
            trackingItemId = searchTerm,
            trackingExhibitors = additionalInfo
        )
    }

    /**
     * The page title is the product name, which may be null.
     */
    override fun getTitle(entity: Product): String? {
        return entity.name
    }
}
