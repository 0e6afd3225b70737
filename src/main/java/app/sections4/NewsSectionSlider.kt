/*
 * Builds the news slider section from optional settings and a SectionData payload.
 * doCreateSections first derives an identifier from newsTypes, then a card style, then an item
 * limit from that style. It wraps the data in one block type per style.
 */
package app.sections4

import adapters.Section
import app.news.NewsItem
import app.news.NewsType
import app.res.AppGlobals
import app.res.DrawableIds
import app.res.OnboardingConfig
import de.elmenex.messeapp.core.tracking.TrackingParams
import news.NewsListBuilder

/**
 * Every setting is optional; null style or limit values are resolved in doCreateSections rather
 * than here.
 */
class NewsSectionSlider(
    private val sectionStyle: CardStyle? = null,
    private val itemLimit: Int? = null,
    val tags: List<String>? = null,
    val categories: List<String>? = null,
    private val imageWidth: Int? = DrawableIds.newsSliderDefault,
    private val imageHeight: Int? = null,
    private val textLines: Int? = null,
    private val padding: Int? = null,
    val title: String? = null,
    private val showImages: Boolean = false,
    private val highlighted: Boolean = false,
    val newsTypes: List<NewsType> = emptyList(),
    val vendorTypeFilter: String? = null,
    val sponsoredCardBackgroundColor: Int? = null,
    val sponsoredCardBorderColor: Int? = null,
): SectionBlock.DataBlock<NewsSectionSlider.SectionData>() {

    /**
     * The list-builder lambda defaults to a no-op, and tracking params default to an empty
     * TrackingParams.
     */
    data class SectionData(val sectionTitle: String, val newsItems: List<NewsItem>,
                    val contextName: String? = null, val newsItemListEntityTypeFilter: (NewsListBuilder.() -> Unit) = {}, val trackingParams: TrackingParams = TrackingParams()): BlockData

    enum class CardStyle {
        LIST,
        MEDIUM_CARD,
        LARGE_CARD
    }

    override fun doCreateSections(data: SectionData): List<Section> {
        // The identifier depends on whether exactly one news type is shown
        val identifier = when {
            newsTypes.size != 1 -> "sectionNewsSlider"
            // single() cannot throw here because the previous branch already handles every size
            // other than one.
            newsTypes.single() == NewsType.EVENTORGANIZER -> "sectionNewsEventOrganizerSlider"
            newsTypes.single() == NewsType.ORGANIZATION -> "sectionNewsOrganizationSlider"
            else -> "sectionNewsSlider"
        }
        // An explicit sectionStyle always wins; without one, LARGE_CARD is never chosen, since any
        // non-LIST view style maps to MEDIUM_CARD.
        val style = sectionStyle
            ?: when (AppGlobals.cache.onboardingConfig.viewStyle) {
                OnboardingConfig.ViewStyle.LIST -> CardStyle.LIST
                else -> CardStyle.MEDIUM_CARD
            }
        // For example, with a null itemLimit, LIST gives 3 and MEDIUM_CARD gives 20, while an
        // explicit 0 is kept as 0.
        val limit = itemLimit
            ?: when (style) {
                CardStyle.LIST -> 3
                else -> 20
            }

        // This when is exhaustive over CardStyle, so adding a new style requires a branch here.
        val block = when (style) {
            CardStyle.LARGE_CARD ->
                NewsBlock(limit = limit, data = data, iconRes = imageWidth, backgroundColor = imageHeight,
                    primaryTextColor = textLines, secondaryTextColor = padding, showFilterBar = showImages, analyticsSuffix = identifier)
            CardStyle.MEDIUM_CARD ->
                EntityListBlock(limit = limit, settings = data, sectionId = identifier, isShadowed = showImages, largeLayout = highlighted)
            CardStyle.LIST ->
                NewsListBlock(limit = limit, data = data, identifier = identifier, visible = showImages)
        }
        // The result always holds exactly one section.
        return listOf(block)
    }

}
