package app.sections4

import adapters.Section
import app.res.AppGlobals
import app.res.OnboardingConfig.ViewStyle
import trademark.Trademark
import app.trademarks.request.TrademarkListBuilder
import de.elmenex.messeapp.core.tracking.TrackingParams

/**
 * Defines a section displaying trademarks
 *
 * @property displayMode Sets the display style. If no value is provided, by default will use the app settings
 * @property listLimit Maximum number of list items to display if using the `ViewStyle.LIST` display mode
 * @property carouselLimit Maximum number of carousel items to display if using the `ViewStyle.CAROUSEL` display mode
 * @property showShadow Specifies if the section should pull the background behind it to create a card effect
 * @property preserveOriginalOrder Don't sort with reserved trademarks first
 */
class TrademarksBlock(
    private val displayMode: ViewStyle? = null,
    private val listLimit: Int = 3,
    private val carouselLimit: Int = 20,
    private val showShadow: Boolean = false,
    private val preserveOriginalOrder : Boolean = false
) : SectionBlock.DataBlock<TrademarksBlock.TrademarksData>() {
    /**
     * Holds the trademarks to display as well as an optional filter.
     *
     * @property sectionTitle Section item list title
     * @property trademarks List of trademarks
     * @property contextName Context name passed to the "view all" page
     * @property trademarksListEntityTypeFilter Specifies how to filter trademarks list. If not specified, all trademarks will be included
     */
    data class TrademarksData(
        val sectionTitle: String,
        val trademarks: List<Trademark>,
        val contextName: String? = null,
        val trademarksListEntityTypeFilter: (TrademarkListBuilder) -> Unit = {},
        val trackingParams: TrackingParams = TrackingParams()
    ) : BlockData

    /**
     * Stable partition with reserved trademarks first, each group keeping its input order. For
     * example, [A, B*, C, D*] with * reserved gives [B, D, A, C]. When preserveOriginalOrder is
     * set, the same data is returned unchanged.
     */
    private fun sortTrademarks(data: TrademarksData) : TrademarksData {
        if (preserveOriginalOrder) {
            return data
        }
        val reserved = mutableListOf<Trademark>()
        val nonReserved = mutableListOf<Trademark>()
        data.trademarks.forEach {
            if (it.brandsOwnerName != null) {
                reserved.add(it)
            } else {
                nonReserved.add(it)
            }
        }

        val sorted = mutableListOf<Trademark>()
        sorted.addAll(reserved)
        sorted.addAll(nonReserved)

        return data.copy(trademarks = sorted)
    }

    override fun doCreateSections(data: TrademarksData) : List<Section> {
        // With no explicit displayMode, the app setting is read again on every build.
        val displayStyle = displayMode ?: AppGlobals.getCache().settings().viewStyle
        // The when covers every ViewStyle, so a new style must be handled here.
        return when (displayStyle) {
            ViewStyle.LIST -> {
                // LIST receives the data unsorted, so preserveOriginalOrder only affects CAROUSEL.
                listOf(TrademarkListBlock(limit = listLimit, data = data, showShadow = showShadow))
            }

            ViewStyle.CAROUSEL -> {
                listOf(TrademarkCarouselSection(
                    visibleCount = carouselLimit,
                    sectionParams = sortTrademarks(data),
                    showTitle = showShadow
                ))
            }
        }
    }

    /**
     * Equality compares only the five configuration fields, never the data being shown.
     */
    override fun equals(other: Any?) : Boolean {
        if (this === other) return true
        if (other !is TrademarksBlock) return false
        if (displayMode != other.displayMode) return false
        if (listLimit != other.listLimit) return false
        if (carouselLimit != other.carouselLimit) return false
        if (showShadow != other.showShadow) return false
        if (preserveOriginalOrder != other.preserveOriginalOrder) return false

        return true
    }

    /**
     * Hashes the same five fields as equals, so equal blocks get equal hashes. A null displayMode
     * contributes 0.
     */
    override fun hashCode() : Int {
        var result = displayMode?.hashCode() ?: 0
        result = result * 31 + listLimit.hashCode()
        result = result * 31 + carouselLimit.hashCode()
        result = result * 31 + showShadow.hashCode()
        result = result * 31 + preserveOriginalOrder.hashCode()
        return result
    }

    override fun toString() : String =
        "TrademarksBlock(displayMode=$displayMode, listLimit=$listLimit, carouselLimit=$carouselLimit, " +
            "showShadow=$showShadow, preserveOriginalOrder=$preserveOriginalOrder)"
}
