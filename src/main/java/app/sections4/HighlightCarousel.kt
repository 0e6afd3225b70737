/*
 * Builds one highlight carousel section from the block's settings, taking the current items from
 * the provider each time sections are created and filling any unset indicator colors from app
 * resources. HighlightItem describes one slide, and Data pairs the item list with tracking
 * parameters.
 */
package app.sections4

import adapters.Section
import app.res.StringIds
import de.elmenex.messeapp.core.tools.AppUtils
import de.elmenex.messeapp.core.tracking.TrackingParams

data class HighlightCarouselBlock(
    val autoScrollInterval: Int = 10,
    val autoScrollReactivateInterval: Int = 60,
    val pageIndicatorColor: Int? = null,
    val pageIndicatorSelectedColor: Int? = null,
    val pageIndicatorAsDotThreshold: Int = 7,
    val heightScale: Double = 1.0,
    val highlightItemProvider: () -> List<HighlightItem>
): SectionBlock.DataBlock<HighlightCarouselBlock.Data?>() {

    override fun doCreateSections(data: Data?): List<Section> =  listOf(
        app.sections.HighlightCarousel(
            data = Data(highlightItemProvider(), data?.trackingParams ?: TrackingParams()),
            intervalSeconds = autoScrollInterval,
            startDelaySeconds = autoScrollReactivateInterval,
            defaultIndicatorColor = pageIndicatorColor ?: AppUtils.resolveColor(StringIds.pageIndicator),
            selectedIndicatorColor = pageIndicatorSelectedColor ?: AppUtils.resolveColor(StringIds.pageIndicatorSelected),
            compactThreshold = pageIndicatorAsDotThreshold,
            heightScale = heightScale,
        )
    )

    data class Data(
        val items: List<HighlightItem>,
        val trackingParams: TrackingParams,
    ): BlockData

    data class HighlightItem(
        val backgroundImageUrl: String,
        val title: String?,
        val textColor: Int?,
        val iconResId: Int?,
        val actionType: String?,
        val actionParam: String?,
        val gradientColor: Int? = AppUtils.resolveColor(StringIds.highlightGradient),
        val backgroundColor: Int = -1,
    )
}
