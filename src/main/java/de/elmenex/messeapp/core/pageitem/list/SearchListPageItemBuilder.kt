/*
 * Builds a SearchListPageItem from the provider. getValue replaces its items only when this
 * builder's items is non-null, so null keeps the list taken from the cached search config.
 */
package de.elmenex.messeapp.core.pageitem.list

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class SearchListPageItemBuilder @Inject constructor(pageItemProvider : Provider<SearchListPageItem>) : PageItemBuilder<SearchListPageItemBuilder, SearchListPageItem>(pageItemProvider) {
    private var items : List<GlobalSearchPageItem.EntityType>? = null

    override fun getValue(): SearchListPageItem {
        val pageItem = super.getValue()
        if (items != null) {
            pageItem.items = items!!
        }
        return pageItem;
    }
}
