/*
 * Holds the loading, paging, error and filter state of a match request list and turns it into a UI
 * state where requests are grouped and each group is led by a title item. toSections passes on
 * every field except page and isLoading.
 */
package de.elmenex.messeapp.core.fragments.match

import de.elmenex.messeapp.core.tools.AppUtils
import app.res.ResourceIds
import selnorio.MatchRequestListUiState

data class MatchRequestListState(
    val requestElements: List<MatchRequestListItem.MatchRequestItem>? = null,
    val hasNextPage: Boolean = false,
    val unviewedCount: Int = 0,
    val isError: Boolean = false,
    val page: Int = 0,
    val isLoading: Boolean = false,
    val searchFilter: String? = null
) {
    /**
     * groupBy keeps groups in order of first appearance, so items in groups 1, 0, 1 become title
     * 1, both group-1 items, title 0, then the group-0 item; a null list stays null.
     */
    fun toSections(): MatchRequestListUiState {
        return MatchRequestListUiState(
            // each group of requests is preceded by its title item
            requestElements = requestElements?.groupBy { it.group }?.flatMap { (group, items) ->
                val groupName = AppUtils.getResourceString(
                    when (group) {
                        0 -> ResourceIds.requestGroupTitle0
                        1 -> ResourceIds.requestGroupTitle1
                        2 -> ResourceIds.requestGroupTitle2
                        else -> ResourceIds.requestGroupTitleOther
                    },
                )
                // The title counts as visible if at least one item in its group is.
                listOf(MatchRequestListItem.GroupTitleItem(groupName, items.any { it.isVisible })) + items
            },
            hasNextPage = hasNextPage,
            unviewedCount = unviewedCount,
            isError = isError,
            searchFilter = searchFilter
        )
    }
}
