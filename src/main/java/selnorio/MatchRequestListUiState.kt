package selnorio

import de.elmenex.messeapp.core.fragments.match.MatchRequestListItem

/**
 * What the match request list shows: null elements mean nothing has loaded yet.
 */
data class MatchRequestListUiState(
    val requestElements: List<MatchRequestListItem>? = null,
    val hasNextPage: Boolean = false,
    val unviewedCount: Int = 0,
    val isError: Boolean = false,
    val searchFilter: String? = null
)
