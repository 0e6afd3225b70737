package de.elmenex.messeapp.core.fragments.match

import de.elmenex.messeapp.core.match.data.MatchConnectionStatus
import selnorio.ListItemType

/**
 * Wrapper sealed class to display list items in the MatchRequest screen. Contains member types for
 * the different item types in the screen.
 */
sealed class MatchRequestListItem {
    /**
     * A normal item which displays a single profile picture, 1-2 strings, a matching type icon
     * and the group it belongs to.
     */
    data class MatchRequestItem(
        val id: String,
        val title: String,
        val initials: String,
        val subtitle: String,
        val pictureUrl: String?,
        val loading: Boolean,
        val connectionState: MatchConnectionStatus,
        val type: ListItemType,
        val group: Int,
        val isViewed: Boolean?,
        override val isVisible: Boolean,
    ) : MatchRequestListItem()

    /**
     * A group title item, which represents a title field for an item group.
     */
    data class GroupTitleItem(
        val title: String,
        override val isVisible: Boolean,
    ) : MatchRequestListItem()

    /**
     * Whether the item is visible.
     */
    abstract val isVisible: Boolean
}
