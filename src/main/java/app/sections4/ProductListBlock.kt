package app.sections4

import actions.PageItem
import adapters.ViewListSection
import android.view.View
import app.product.Product
import app.product.ProductRepository
import app.res.AppGlobals
import de.elmenex.messeapp.core.list.cellmanager.ProductCellManager
import de.elmenex.messeapp.core.tracking.AnalyticsTracker

/**
 * Defines a section to display a list of products
 *
 * @property sectionId The unique identifier for the section.
 * @property visibleCount The number of list items to display by default.
 * @property data The [Data2] containing the list of products.
 * @property showShadow Specifies if the section should pull the background behind it to create a card effect
 */
class ProductListBlock(
    sectionId: String? = null,
    limit: Int,
    private val data : ProductsBlock.ProductsData,
    private val showShadow : Boolean
) : ViewListSection<Product>(sectionId, limit) {
    private val sectionTitle : String = data.sectionTitle

    /**
     * The repository is built lazily from the realms of the activity current at first access. It
     * is shared with the cell manager.
     */
    private val listQuery by lazy(ProductListInitializer)
    private val cellManager by lazy { ProductCellManager(provider, listQuery).apply {
        showBadge = true
        hideDescription = true
    } }

    override fun getItems(): List<Product> = data.products
    override fun getSubtitle(): String = sectionTitle
    override val isElevated: Boolean
        get() = showShadow
    override fun getNavigator(): PageItem {
            val builder = provider.productList()
            // The entity type filter runs first, then the category filter, both on the same
            // builder before the title is set and the page is built.
            data.productsListEntityTypeFilter(builder)
            data.productsCategoryFilter(builder)

            return builder.withTitle(getSubtitle(), data.contextName).build()
        }

    override fun bindItemView(cellView: View, item: Product) = cellManager.bind(cellView, item)
    /**
     * Unlike trademark clicks, product clicks are always tracked and forwarded, with no settings
     * check.
     */
    override fun onItemClick(view: View, item: Product) {
        // For example, a tracking name "home" becomes "home_sectionAllProducts". The product's
        // sessions are passed along with the event.
        val trackingName = data.trackingParams.trackingName + "_sectionAllProducts"
        AnalyticsTracker.getInstance().logSelectContent(
            trackingName,
            item.typeName + "_" + item.id,
            AnalyticsTracker.ContentType.PRODUCT.toString(),
            item.sessions)
        cellManager.onItemClick(view, item)
    }
    override fun getLayoutFor(entity: Product): Int {
        return cellManager.layoutId
    }
    override fun onAttached() {
        // Reading listQuery here creates the repository if no cell has been bound yet, then closes
        // it.
        listQuery.close()
    }

    private object ProductListInitializer: () -> ProductRepository {
        override fun invoke(): ProductRepository {
            val cache = AppGlobals.getCache()
            val currentActivity = cache.activityTracker().activity
            // Realm and secondary realm are null when no activity is current.
            return ProductRepository.builder()
                .realm(currentActivity?.realm)
                .secondaryRealm(currentActivity?.secondaryRealm).build()
        }
    }
}
