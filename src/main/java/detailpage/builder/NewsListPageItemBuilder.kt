/*
 * Builds NewsListPageItem instances from the injected provider. The with methods store values and
 * return the builder for chaining. getValue then copies those values onto the item that
 * super.getValue() returns. newsItemIds is required and position defaults to 0.
 */
package detailpage.builder

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class NewsListPageItemBuilder @Inject constructor(
    pageItemProvider: Provider<NewsListPageItem>
) : PageItemBuilder<NewsListPageItemBuilder, NewsListPageItem>(
    pageItemProvider
) {
    private var newsItemIds: List<String>? = null
    private var position: Int = 0

    override fun getValue(): NewsListPageItem {
        // The check runs before super.getValue(), so no item is obtained when ids are missing.
        if (newsItemIds == null) {
            throw IllegalArgumentException("newsItemIds must be set")
        }

        return super.getValue().apply {
            // The label is needed because unqualified names inside apply resolve to the item's
            // same-named properties. The not-null assertion holds because of the check above.
            newsItemIds = this@NewsListPageItemBuilder.newsItemIds!!
            position = this@NewsListPageItemBuilder.position
        }
    }

    fun withNewsItemIds(newsItemIds: List<String>): NewsListPageItemBuilder {
        this.newsItemIds = newsItemIds
        return this
    }

    fun withPosition(position: Int): NewsListPageItemBuilder {
        this.position = position
        return this
    }
}
