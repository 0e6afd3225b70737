/*
 * Builds NewsStoryPageItem instances from the injected provider. withNewsItemId must be called
 * before getValue, otherwise getValue throws IllegalArgumentException.
 */
package detailpage.builder

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class NewsStoryPageItemBuilder @Inject constructor(
    pageItemProvider: Provider<NewsStoryPageItem>
) : PageItemBuilder<NewsStoryPageItemBuilder, NewsStoryPageItem>(
    pageItemProvider
) {
    private var newsItemId: String? = null

    override fun getValue(): NewsStoryPageItem {
        if (newsItemId == null) {
            throw IllegalArgumentException("newsItemId must be set")
        }

        return super.getValue().apply {
            // The label selects the builder's field over the item's same-named property.
            newsItemId = this@NewsStoryPageItemBuilder.newsItemId!!
        }
    }

    fun withNewsItemId(newsItemId: String): NewsStoryPageItemBuilder {
        this.newsItemId = newsItemId
        return this
    }
}
