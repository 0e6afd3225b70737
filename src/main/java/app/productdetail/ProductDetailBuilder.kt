/*
 * Builds a ProductPageItem through the base PageItemBuilder, but only after setProductId has
 * supplied an id: build throws IllegalArgumentException without one, otherwise it stamps that id
 * onto the built item.
 */
package app.productdetail

import javax.inject.Inject
import javax.inject.Provider

import actions.PageItemBuilder

open class ProductDetailBuilder @Inject constructor(
    provider: Provider<ProductPageItem>?
) : PageItemBuilder<ProductDetailBuilder, ProductPageItem>(provider) {
    private var productId: String? = null

    override fun build(): ProductPageItem {
        val id = productId ?: throw IllegalArgumentException("productId must be set")
        val pageItem = super.build()
        pageItem.setProductId(id)
        return pageItem
    }

    fun setProductId(productId: String): ProductDetailBuilder {
        this.productId = productId
        return this
    }
}
