package selnorio

import actions.PageItemBuilder
import de.elmenex.messeapp.core.fragments.match.MatchRequestListPage
import javax.inject.Inject
import javax.inject.Provider

/**
 * Builds the requests tab of the networking page.
 */
class RequestedPageItem @Inject constructor(pageProvider: Provider<MatchRequestListPage>) :
    PageItemBuilder<RequestedPageItem, MatchRequestListPage>(pageProvider)
