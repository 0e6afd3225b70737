/*
 * Builds a PromotionBannerItem on top of PageItemBuilder; setPromotionId must be called before
 * getValue, which copies the stored id into the item's entityId.
 */
package promotion.banner

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class PromotionDetailBuilder @Inject constructor(provider: Provider<PromotionBannerItem>?) : PageItemBuilder<PromotionDetailBuilder, PromotionBannerItem>(provider) {

    private var promotionId: String? = null

    override fun getValue(): PromotionBannerItem {
        return super.getValue().apply {
            // Checked only after super.getValue() has already built the item; with no id set it
            // throws instead of returning that item.
            val promotionId = promotionId ?: throw IllegalArgumentException("promotionId must be set")
            entityId = promotionId
        }
    }

    fun setPromotionId(promotionId: String): PromotionDetailBuilder {
        this.promotionId = promotionId
        return this
    }
}
