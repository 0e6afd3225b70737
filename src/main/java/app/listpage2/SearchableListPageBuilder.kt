/*
 * Builder that gets a SearchableListPage from the injected provider through the base builder, then
 * hands it the items collected by withItems. The default page title comes from the document list
 * title resource.
 */
package app.listpage2

import actions.AppComponent
import app.documents.DocumentMedia
import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder
import de.elmenex.messeapp.core.tools.AppUtils
import app.res.ResourceIds
import javax.inject.Inject
import javax.inject.Provider

class SearchableListPageBuilder @Inject constructor(pageItemProvider: Provider<SearchableListPage>) : ListPageItemBuilder<SearchableListPageBuilder, SearchableListPage, DocumentMedia>(pageItemProvider) {
    private var items: List<DocumentMedia>? = null
    override val defaultPageTitle: String?
        get() = AppUtils.resString(ResourceIds.documentListTitle)

    override fun getValue(): SearchableListPage {
        val page = super.getValue()
        // Items are applied after the base builder returns the page, so null is passed if
        // withItems was never called.
        page.setItems(items)
        return page
    }

    fun withItems(items: List<DocumentMedia>): SearchableListPageBuilder {
        this.items = items
        return this
    }
}
