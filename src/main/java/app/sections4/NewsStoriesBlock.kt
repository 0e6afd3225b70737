/*
 * Turns one news data block into a single news story carousel section. The carousel limit defaults
 * to 20000 and the shadow defaults to off.
 */
package app.sections4

import app.news.NewsItem
import app.sections.NewsStoryAdapter
import de.elmenex.messeapp.core.tracking.TrackingParams

data class NewsStoriesBlock(
        private val carouselLimit: Int = 20000,
        private val showShadow: Boolean = false,
) : SectionBlock.DataBlock<NewsStoriesBlock.NewsStoriesData>() {

    data class NewsStoriesData(
            val sectionTitle: String,
            val newsItems: List<NewsItem>,
            val trackingParams: TrackingParams
    ) : BlockData


    /**
     * Only one section is created, so it gets item id index 0.
     */
    override fun doCreateSections(data: NewsStoriesData): List<NewsStoryAdapter> = listOf(
            NewsStoryAdapter(itemId(0), carouselLimit, data, showShadow)
    )

}
