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
import blocks.ProductCategoriesBlock
import blocks.ProductCategoriesBlock.ProductCategoriesData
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
import de.elmenex.messeapp.core.tools.EntityFormatter
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import de.elmenex.messeapp.core.tracking.TrackingParams
import app.detailpage2.DetailPageDelegate
import app.models.DetailPageTrackingParams
import app.models.ShareInfo
import app.detailpage.DetailPageEvent
import app.detailpage.DetailTab
import detailpage.DetailPageViewModel
import documentmedia.MapMediaToDocumentMedia
import app.documents.DocumentMediaBlock
import app.documents.DocumentMediaBlock.DocumentMediaBlockData
import app.extensions.loadCategoryTree
import app.extensions.nullIfBlank
import io.realm.Realm
import javax.inject.Inject
import links.LinkContext
import multimedia.RemoteFileMapper
import pageitem.PageItem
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

/**
 * Supplies the product detail page: which section blocks appear, how each is filled from the
 * product, and how the product is loaded, tracked and shared.
 */
class ProductDetailSections @Inject constructor(
    private val mapMediaToDocumentMedia: MapMediaToDocumentMedia,
    contextProvider: ScreenHost,
    settings: OnboardingConfig,
    private val categoryBindingToBadgeMapper: CategoryQuery,
    private val mediaToMultimediaItemMapper: RemoteFileMapper
) : DetailPageDelegate<Product>() {

    /**
     * Both realms are read once at construction and stay null when the screen host has no
     * activity; loadEntity then fails and the trademark categories come out empty.
     */
    private val realm: Realm? = contextProvider.activity?.realm
    private val secondaryRealm: Realm? = contextProvider.activity?.secondaryRealm
    /**
     * Read once per instance, so sectionBlocks always returns this same list.
     */
    private val detailSections = settings.getCacheHours().getProductDetailSections()

    private fun openFavoriteOptions(viewModel: DetailPageViewModel<Product>, view: View) {
        viewModel.handleEvent(DetailPageEvent.OnFavoriteOptionClicked)
    }

    /**
     * Returns null for any block this page does not handle, so that block adds no sections. Each
     * call makes its own lazy, so the note is never shared between calls.
     */
    override fun DetailPageViewModel<Product>.createCoreDetailSections(sectionBlock: DataBlock<*>): List<Section>? {
        // The note is only loaded when the notes block asks for it
        val lazy = lazy { PageItem.getNote(secondaryRealm, getEntity(), true) }

        return when (sectionBlock) {
            is HeaderBlock -> {
                sectionBlock.createSections(
                    HeaderData(
                        companyName = getEntity().name,
                        companyImage = getEntity().logoUrl,
                        onInfoClick = View.OnClickListener { openFavoriteOptions(this@createCoreDetailSections, it) }
                    )
                )
            }
            is CategoriesBlock -> {
                val createBadges = categoryBindingToBadgeMapper.map(getEntity().categoryBindings, EntityType.PRODUCT)
                sectionBlock.createSections(
                    CategoriesData(
                        categoryBadgeItems = createBadges,
                        entityId = getEntityId()
                    )
                )
            }
            is KeyValueBlock -> {
                // Main category first, then custom fields. For example, fields with order keys 2
                // and 1 give the rows main category, field 1, field 2. With neither, the list is
                // empty.
                val productDetailsList = arrayListOf<Pair<String, String>>()
                getEntity().mainCategory?.let {
                    productDetailsList.add(AppUtils.resString(ResourceIds.mainCategoryLabel) to it.name)
                }
                getEntity().customFields?.let {
                    // sortedBy is stable, so fields with equal order keys keep their stored order.
                    for (product in it.sortedBy { field -> field.orderKey }) {
                        productDetailsList.add(product.label to product.value)
                    }
                }
                sectionBlock.createSections(
                    KeyValueData(
                        title = AppUtils.resString(ResourceIds.productDetailsTitle),
                        items = productDetailsList
                    )
                )
            }
            is StandsBlock2 -> {
                // The routing callback stamps the current product id onto each builder opened from
                // this block.
                sectionBlock.createSections(
                    StandsData(
                        title = AppUtils.resString(ResourceIds.standsTitle),
                        stands = getEntity().stands.map { StandItem(stand = it) },
                        detailPageTracking = TrackingParams(
                            trackingPrefix = trackingInfo.getTrackingName()
                        ),
                        eventName = getEntity().name,
                        bindRoutingProperties = { it.setProductId(getEntityId()) }
                    )
                )
            }
            is DescriptionBlock -> {
                sectionBlock.createSections(
                    DescriptionData(
                        text = getEntity().description,
                        title = AppUtils.resString(ResourceIds.descriptionTitle),
                        keepHtml = getEntity().htmlDescription,
                        eventName = getEntity().name
                    )
                )
            }
            is MultimediaBlock -> {
                sectionBlock.createSections(
                    MultimediaData(
                        title = AppUtils.resString(ResourceIds.multimediaTitle),
                        data = mediaToMultimediaItemMapper.map(getEntity().media),
                        eventName = getEntity().name,
                        detailPageTracking = TrackingParams(
                            trackingPrefix = trackingInfo.getTrackingName(),
                            additionalInfo = getEntity().exhibitors
                        )
                    )
                )
            }
            is ProductCategoriesBlock -> {
                // Order keys are compared lowercased, so "apple" and "Banana" sort alphabetically
                // regardless of case. Without a realm the trademark root categories are an empty
                // list.
                sectionBlock.createSections(
                    ProductCategoriesData(
                        entityId = getEntityId(),
                        trademarkCategories = realm?.loadCategoryTree(EntityType.TRADEMARK) ?: emptyList(),
                        entityType = EntityType.PRODUCT,
                        // Categories bound to the product that pass the block's filter, by order key
                        categories = getEntity().categoryBindings
                            .filter { it.isSelected() }
                            .map { it.category }
                            .filter { !it.isHidden() && it.belongsTo(sectionBlock.rootCategory) }
                            .sortedBy { it.orderKey.lowercase() },
                        eventName = getEntity().name,
                        detailPageTracking = TrackingParams(
                            trackingPrefix = trackingInfo.getTrackingName()
                        )
                    )
                )
            }
            is OrganizationsBlock -> {
                sectionBlock.createSections(
                    OrganizationsData(
                        title = AppUtils.resString(ResourceIds.exhibitorsTitle),
                        exhibitors = getEntity().exhibitors,
                        eventName = getEntity().name,
                        bindRoutingProperties = { it.setProductId(getEntityId()) },
                        detailPageTracking = TrackingParams(
                            trackingPrefix = trackingInfo.getTrackingName()
                        )
                    )
                )
            }
            is ProductsBlock -> {
                // A product sold by two exhibitors appears in both product lists, so distinct
                // keeps it once. The routing builder gets every exhibitor id so the full list
                // matches this selection.
                sectionBlock.createSections(
                    ProductsData(
                        title = AppUtils.resString(ResourceIds.relatedProductsTitle),
                        // Other visible products of the same exhibitors
                        products = getEntity().exhibitors
                            .flatMap { it.products }
                            .filter { it.getId() != getEntityId() && it.isVisible() }
                            .distinct()
                            .sortedBy { it.orderKey },
                        eventName = getEntity().name,
                        bindRoutingProperties = { productsListPageItemBuilder ->
                            productsListPageItemBuilder.setExhibitorIds(
                                *getEntity().exhibitors.map { it.getId() }.toTypedArray()
                            )
                        },
                        detailPageTracking = TrackingParams(
                            trackingPrefix = trackingInfo.getTrackingName()
                        )
                    )
                )
            }
            is TrademarksBlock -> {
                sectionBlock.createSections(
                    TrademarksData(
                        title = AppUtils.resString(ResourceIds.trademarksTitle),
                        trademarks = getEntity().trademarks,
                        eventName = getEntity().name,
                        bindRoutingProperties = { it.setProductId(getEntityId()) },
                        detailPageTracking = TrackingParams(
                            trackingPrefix = trackingInfo.getTrackingName()
                        )
                    )
                )
            }
            is LinksBlock -> {
                sectionBlock.createSections(
                    LinksData(
                        title = AppUtils.resString(ResourceIds.linksTitle),
                        links = getEntity().links,
                        eventName = getEntity().name,
                        entityType = LinkContext.EntityType.PRODUCT,
                        entityId = getEntityId(),
                        detailPageTracking = TrackingParams(
                            trackingPrefix = trackingInfo.getTrackingName()
                        )
                    )
                )
            }
            is DocumentMediaBlock -> {
                sectionBlock.createSections(
                    DocumentMediaBlockData(
                        title = AppUtils.resString(ResourceIds.documentsTitle),
                        files = mapMediaToDocumentMedia.map(getEntity().media),
                        detailPageTracking = TrackingParams(
                            trackingPrefix = trackingInfo.getTrackingName()
                        )
                    )
                )
            }
            is NotesBlock -> {
                // This is the only place the lazy note is read, so other blocks never query the
                // secondary realm.
                sectionBlock.createSections(
                    NotesBlockData(
                        entityId = getEntityId(),
                        text = lazy.value.text,
                        onTextChanged = { handleEvent(DetailPageEvent.OnNoteChanged(it)) }
                    )
                )
            }
            else -> null
        }
    }

    override fun sectionBlocks(): List<SectionBlock> = detailSections

    /**
     * Looks the product up by its "realmId" field. A missing realm and a missing product give
     * different error messages.
     */
    override fun loadEntity(entityId: String): Result<UiError.ErrorMessage, Product> {
        realm?.let {
            val product: Product? = it.where(Product::class.java).equalTo("realmId", entityId).findFirst()
            return if (product != null) success(product) else failure(UiError.ErrorMessage("Product [id: $entityId] not found"))
        }
        return failure(UiError.ErrorMessage("Activity context not found"))
    }

    override fun createStickyHeaderConfig(entity: Product): DetailPageStickyHeaderConfig {
        return DetailPageStickyHeaderConfig(
            backgroundImageResId = DrawableIds.detailHeaderBackground,
            avatarPlaceholderResId = DrawableIds.productPlaceholder,
            avatarImage = entity.logoUrl,
            imageUrl = entity.imageUrl,
            title = entity.name,
            subTitle = EntityFormatter.subtitle(entity)
        )
    }

    override fun detailTabs(entity: Product): Set<DetailTab> {
        // The same three tabs for every product.
        return setOf(DetailTab.ShareTab, DetailTab.FavoriteTab(), DetailTab.NotesTab)
    }

    override fun trackingParams(entity: Product): DetailPageTrackingParams {
        // The screen name falls back to the generic product name when the entity has no name.
        return DetailPageTrackingParams(
            eventName = AnalyticsTracker.ScreenType.PRODUCT_DETAILS.toString(),
            screenName = entity.name?.nullIfBlank() ?: AnalyticsTracker.ScreenName.PRODUCT.toString(),
            contentType = AnalyticsTracker.ContentType.PRODUCT.toString(),
            trackingParams = TrackingParams(
                additionalInfo = entity.exhibitors,
                contentName = entity.getId(),
                entityName = entity.name
            )
        )
    }

    /**
     * Tracking fields are taken from trackingParams so a share is reported under the same screen
     * and event as the page itself.
     */
    override fun shareInfo(entity: Product): ShareInfo {
        // Every "#productname" in the share text and link templates is replaced with the product
        // name.
        val shareText = AppUtils.resString(ResourceIds.productShareText).replace("#productname", entity.name)
        val shareLink = AppUtils.resString(ResourceIds.productShareLink).replace("#productname", entity.name)
        val entityName = entity.name
        val searchTerm = entity.keywords
        val additionalInfo = entity.exhibitors
        val tracking = trackingParams(entity)
        return ShareInfo(
            shareTextWithStandServiceCall = shareText,
            shareLink = shareLink,
            screenName = tracking.screenName,
            eventKind = tracking.eventName,
            entityName = entityName,
            searchTerm = searchTerm,
            additionalInfo = additionalInfo
        )
    }

    override fun title(entity: Product): String? {
        return entity.name
    }
}
