/*
 * Defines the closed set of events that the match request list sends to its view model. These are
 * a search with a query that may be null, a tap on a cell, and a click on an action button that
 * carries the chosen ConnectionAction. Two parameterless events ask for a page reload or the next
 * page.
 */
package de.elmenex.messeapp.core.fragments.match

import de.elmenex.messeapp.core.fragments.match.MatchRequestListItem.MatchRequestItem
import match.backend.MatchApiClient.ConnectionAction

sealed class MatchRequestListEvent {
    data class SearchEvent(val query: String?) : MatchRequestListEvent() {
        override fun toString(): String = "Search(query=$query)"
    }

    data class CellItemClickEvent(
        val requestItem: MatchRequestItem
    ) : MatchRequestListEvent()

    data class ActionButtonClickEvent(
        val requestItem: MatchRequestItem,
        val responseType: ConnectionAction
    ) : MatchRequestListEvent()

    /**
     * The singleton events override equals so that any instance of their type compares equal, and
     * they return a fixed hash code.
     */
    object ReloadPageEvent : MatchRequestListEvent() {
        override fun toString(): String = "ReloadPage"
        override fun equals(other: Any?): Boolean = this === other || other is ReloadPageEvent
        override fun hashCode(): Int = 939598202
    }

    object FetchNextPageEvent : MatchRequestListEvent() {
        override fun toString(): String = "FetchNextPage"
        override fun equals(other: Any?): Boolean = this === other || other is FetchNextPageEvent
        override fun hashCode(): Int = -260223478
    }
}
