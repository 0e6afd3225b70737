/*
 * Builds a NewsDetailPageItem through the PageItemBuilder base: withNewsItemId stores the id, and
 * getValue sets it on the provided item.
 */
package news.detail

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class NewsDetailPageBuilder @Inject constructor(pageItemProvider: Provider<NewsDetailPageItem>)
    : PageItemBuilder<NewsDetailPageBuilder, NewsDetailPageItem>(pageItemProvider) {
    private var newsItemId: String? = null

    fun withNewsItemId(newsItemId: String): NewsDetailPageBuilder {
        this.newsItemId = newsItemId
        return this
    }

    override fun getValue(): NewsDetailPageItem {
        val value = super.getValue()
        // Throws IllegalArgumentException if withNewsItemId was never called before getValue.
        value.setNewsItemId(requireNotNull(newsItemId) { "news item id must be set" })
        return value
    }
}
