/*
 * Builds a MatchItemsListPageItem for a connection list, with the page title read from the
 * connectionListTitle resource. The fluent setters only store a connection type, a match-only flag
 * and a search text on the builder. getValue later takes the item from the base builder and copies
 * these three values onto it. resetBuilder clears them again, so the builder can be reused.
 */
package app.persons

import de.elmenex.messeapp.core.pageitem.list.ListPageItemBuilder

import de.elmenex.messeapp.core.tools.AppUtils

import app.res.ResourceIds

import javax.inject.Inject
import javax.inject.Provider

import match.backend.MatchApiClient

class ConnectionPageItemBuilder @Inject constructor(
    pageItemProvider: Provider<MatchItemsListPageItem>
) : ListPageItemBuilder<ConnectionPageItemBuilder, MatchItemsListPageItem, ValueHolder<*>>(pageItemProvider) {
    private val listTitle: String = AppUtils.getResourceString(ResourceIds.connectionListTitle)
    private var matchConnectionType: MatchApiClient.MatchItemType? = null
    private var matchOnly = false
    private var searchText: String? = null
    override val defaultPageTitle: String?
        get() = listTitle

    /**
     * Throws IllegalArgumentException if setMatchConnectionType has not been called since
     * construction or since the last resetBuilder.
     */
    override fun getValue(): MatchItemsListPageItem {
        val pageItem = super.getValue()
        val connectionType = requireNotNull(matchConnectionType) {
            "matchConnectionType must be set"
        }
        pageItem.matchConnectionType = connectionType
        // The match-only flag reaches the page item as isAddressBookEnabled.
        pageItem.isAddressBookEnabled = matchOnly
        // The text given to setSubtitle ends up here as the search query, and is null if it was
        // never set.
        pageItem.setSearchQuery(searchText)
        return pageItem
    }

    fun getMatchConnectionType(): MatchApiClient.MatchItemType? {
        return matchConnectionType
    }

    /**
     * This clears this builder's own fields before delegating to the base reset, whose result is
     * returned for chaining.
     */
    fun resetBuilder(): ConnectionPageItemBuilder {
        matchConnectionType = null
        matchOnly = false
        searchText = null
        return super.reset()
    }

    fun setMatchOnly(matchOnly: Boolean): ConnectionPageItemBuilder {
        this.matchOnly = matchOnly
        return this
    }

    fun setSubtitle(subtitle: String?): ConnectionPageItemBuilder {
        this.searchText = subtitle
        return this
    }

    fun setMatchConnectionType(
        matchConnectionType: MatchApiClient.MatchItemType
    ): ConnectionPageItemBuilder {
        this.matchConnectionType = matchConnectionType
        return this
    }
}
