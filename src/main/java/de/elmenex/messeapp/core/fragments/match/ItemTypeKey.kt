package de.elmenex.messeapp.core.fragments.match

/**
 * Distinct values let the list reuse row layouts only between rows of the same kind.
 */
internal object ItemTypeKey : (MatchRequestListItem) -> Int {
    // Content type: 0 for group titles, 1 for request items.
    override fun invoke(item: MatchRequestListItem) = when (item) {
        is MatchRequestListItem.GroupTitleItem -> 0
        is MatchRequestListItem.MatchRequestItem -> 1
    }
}
