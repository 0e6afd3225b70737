/*
 * Builds a MatchListsPageItem with an optional preselected tab. The tab set through
 * withSelectedTab is copied into each item that getValue returns, and null lets the page fall back
 * to its saved tab.
 */
package app.match.pageitems

import actions.PageItemBuilder
import javax.inject.Inject
import javax.inject.Provider

class MatchListsPageItemBuilder @Inject constructor(
    pageItemProvider: Provider<MatchListsPageItem>
) : PageItemBuilder<MatchListsPageItemBuilder, MatchListsPageItem>(pageItemProvider) {

    private var selectedTab: MatchListTab? = null

    override fun getValue(): MatchListsPageItem {
        return super.getValue().also {
            it.selectedTab = selectedTab
        }
    }

    fun withSelectedTab(selectedTab: MatchListTab?): MatchListsPageItemBuilder {
        this.selectedTab = selectedTab
        return this
    }
}
