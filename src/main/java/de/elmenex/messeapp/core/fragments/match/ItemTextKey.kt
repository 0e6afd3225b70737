/*
 * Maps a list entry to a string: a group title's text or a request item's id, so two equal titles
 * give equal strings.
 */
package de.elmenex.messeapp.core.fragments.match

internal object ItemTextKey : (MatchRequestListItem) -> String {
    override fun invoke(item: MatchRequestListItem) = when (item) {
        is MatchRequestListItem.GroupTitleItem -> item.title
        is MatchRequestListItem.MatchRequestItem -> item.id
    }
}
