/*
 * Draws the lazy-list row at a given index. A group title becomes a GroupTitle, and a match
 * request becomes an animated cell that gets the click callback and the view model. Indexes are
 * read from the stored items list, so the row count the lazy list uses must match that list's
 * size.
 */
package de.elmenex.messeapp.core.fragments.match

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import de.elmenex.messeapp.core.fragments.match.MatchRequestListItem.MatchRequestItem

internal class ResultItemsRenderer(
    private val items: List<MatchRequestListItem>,
    private val onItemClick: (MatchRequestItem) -> Unit,
    private val model: MatchRequestListViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index past the end of items throws here, for example index 5 when the list holds five
        // entries.
        val item = items[index]
        when (item) {
            is MatchRequestListItem.GroupTitleItem -> {
                GroupTitle(text = item.title, visible = item.isVisible)
            }
            is MatchRequestListItem.MatchRequestItem -> scope.run {
                // A request item whose isVisible turns false shrinks horizontally over 300 ms
                // before it disappears; group titles only pass isVisible to GroupTitle.
                AnimatedVisibility(
                    visible = item.isVisible,
                    exit = shrinkHorizontally(animationSpec = tween(durationMillis = 300))
                ) {
                    // Each composition builds a new AnimatedResultItem. Content runs inside
                    // AnimatedVisibility's scope, which it needs as its receiver.
                    AnimatedResultItem(item, onItemClick, model).run { Content() }
                }
            }
        }
    }
}
