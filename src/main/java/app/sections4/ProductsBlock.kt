/*
 * Builds one display section from a titled product list, choosing a list or a carousel by view
 * style. When category IDs are given, products are narrowed, deduplicated and ordered by version,
 * and the data carries a matching builder filter. Style and limit fall back to the cached
 * onboarding config and per-style defaults.
 */
package app.sections4

import adapters.Section
import app.product.Product
import app.productlist.ProductListPageBuilder
import app.res.AppGlobals
import app.res.OnboardingConfig
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.TrackingParams

data class ProductsBlock(
    private val displayMode: OnboardingConfig.ViewStyle? = null,
    private val limit: Int? = null,
    private val showShadow: Boolean = false,
    private val categoryIds: List<String> = emptyList(),
    private val customTitleResId: Int? = null,
    private val withSubtitleForMediumCard: Boolean = false,
    private val preserveOriginalOrder: Boolean = false
) : SectionBlock.DataBlock<ProductsBlock.ProductsData>() {

    override fun doCreateSections(data: ProductsData): List<Section> {
        // Filter products by categories if category IDs are provided
        val filteredData = if (categoryIds.isNotEmpty()) {
            // A product is kept if any of its category bindings points to an ID in categoryIds,
            // e.g. IDs ["a"] keep a product bound to both "b" and "a".
            val filteredProducts = data.products
                .filter { product ->
                    product.categoryBindings.any { binding ->
                        binding.category.id in categoryIds
                    }
                }
                .distinct()
                .sortedBy { it.version }

            // Update section title if custom title is provided
            val newSectionTitle = customTitleResId?.let {
                AppUtils.getResourceString(it)
            } ?: data.sectionTitle

            // The category filter lambda gives a ProductListPageBuilder the same IDs used for
            // filtering here.
            data.copy(
                sectionTitle = newSectionTitle,
                products = filteredProducts,
                productsCategoryFilter = { builder: ProductListPageBuilder ->
                    builder.setCategoryIds(*categoryIds.toTypedArray())
                }
            )
        } else {
            data
        }

        val viewStyle = displayMode ?: AppGlobals.cache.onboardingConfig.viewStyle
        // An explicit limit wins; otherwise LIST gets 3 and CAROUSEL 20. The when has no else, so
        // a new ViewStyle value must be handled here and below.
        val finalLimit = limit ?: when (viewStyle) {
            OnboardingConfig.ViewStyle.LIST -> 3
            OnboardingConfig.ViewStyle.CAROUSEL -> 20
        }
        return when (viewStyle) {
            OnboardingConfig.ViewStyle.LIST -> listOf(
                ProductListBlock(limit = finalLimit, data = filteredData, showShadow = showShadow)
            )
            OnboardingConfig.ViewStyle.CAROUSEL -> {
                val sortedData = sortBySubtitle(filteredData)
                listOf(ProductSection(visibleCount = finalLimit, compact = showShadow, sectionParams = sortedData, multiLineSubtitle = withSubtitleForMediumCard))
            }
        }
    }

    /**
     * Only the carousel path calls this; with preserveOriginalOrder set, any version order from
     * category filtering is kept.
     */
    private fun sortBySubtitle(data: ProductsData): ProductsData {
        if (preserveOriginalOrder) {
            return data
        }

        // Products with a subtitle come first, each group in random order
        val (withSubtitle, withoutSubtitle) = data.products.partition { it.subtitle != null }
        val sortedProducts = mutableListOf<Product>()
        // Shuffling gives a new order on each call, e.g. [A no subtitle, B, C with subtitles]
        // becomes B and C in either order, then A.
        sortedProducts.addAll(withSubtitle.shuffled())
        sortedProducts.addAll(withoutSubtitle.shuffled())
        return data.copy(products = sortedProducts)
    }

    data class ProductsData(
        val sectionTitle: String,
        val products: List<Product>,
        val contextName: String? = null,
        val productsListEntityTypeFilter: (ProductListPageBuilder) -> Unit = {},
        val productsCategoryFilter: (ProductListPageBuilder) -> Unit = {},
        val trackingParams: TrackingParams = TrackingParams()
    ) : BlockData
}
