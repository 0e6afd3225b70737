/*
 * Builds a TrademarkDetailItem through the inherited PageItemBuilder and stamps it with the stored
 * trademark id, so setTrademarkId must be called before getValue.
 */
package trademark

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class TrademarkDetailPageProvider @Inject constructor(
    pageItemProvider: Provider<TrademarkDetailItem>
) : PageItemBuilder<TrademarkDetailPageProvider, TrademarkDetailItem>(pageItemProvider) {

    private var trademarkId: String? = null

    override fun getValue(): TrademarkDetailItem {
        // An unset id throws IllegalArgumentException rather than yielding an item with no entity
        // id.
        val trademarkId = this.trademarkId ?: throw IllegalArgumentException("trademarkId must be set")
        return super.getValue().apply {
            entityId = trademarkId
        }
    }

    fun setTrademarkId(trademarkId: String): TrademarkDetailPageProvider {
        this.trademarkId = trademarkId
        return this
    }
}
