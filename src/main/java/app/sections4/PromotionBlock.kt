/*
 * Chooses how a block of promotions is shown and wraps it in exactly one section, either a cell
 * list or a carousel. Display mode and limit may be fixed on the block; when null, they are
 * derived from the cached app config at the time doCreateSections runs.
 */
package app.sections4

import adapters.Section
import promotion.Promotion
import app.res.AppGlobals
import app.res.OnboardingConfig
import de.elmenex.messeapp.core.tracking.TrackingParams
import promotion.PromotionListBuilder

data class PromotionBlock @JvmOverloads constructor(
    private val displayMode: DisplayMode? = null,
    private val limit: Int? = null,
    val sectionTitle: String? = null,
    val sashColor: Int? = null,
    val textColor: Int? = null,
    val subtitleColor: Int? = null,
    private val showShadow: Boolean = false,
    val shuffled: Boolean = false,
) : SectionBlock.DataBlock<PromotionBlock.PromotionData>() {
    override fun doCreateSections(data: PromotionData): List<Section> {
        // Only the LIST view style maps to a list, and every other view style falls back to the
        // carousel.
        val displayMode = this.displayMode
            ?: when (AppGlobals.cache.config.viewStyle) {
                OnboardingConfig.ViewStyle.LIST -> DisplayMode.LIST
                else -> DisplayMode.CAROUSEL
            }
        // Defaults follow the mode, 3 for a list and 20 for a carousel, while an explicit limit
        // passes through unchanged.
        val limit = this.limit ?: when (displayMode) {
            DisplayMode.LIST -> 3
            DisplayMode.CAROUSEL -> 20
        }

        val section = when (displayMode) {
            DisplayMode.LIST -> PromotionCellsBlock(
                data = data,
                limit = limit,
                showShadow = showShadow,
            )

            DisplayMode.CAROUSEL -> PromotionsBlock(
                data = data,
                limit = limit,
                showShadow = showShadow,
            )
        }

        return listOf(section)
    }

    enum class DisplayMode {
        LIST,
        CAROUSEL
    }

    /**
     * By default the filter lambda leaves the builder untouched and tracking uses a fresh
     * TrackingParams.
     */
    data class PromotionData(
        val sectionTitle: String,
        val promotions: List<Promotion>,
        val contextName: String? = null,
        val sashColor: Int? = null,
        val textColor: Int? = null,
        val subtitleColor: Int? = null,
        val promotionsListEntityTypeFilter: (PromotionListBuilder) -> Unit = {},
        val useExhibitorInSubtitle: Boolean = true,
        val trackingParams: TrackingParams = TrackingParams()
    ) : BlockData
}
