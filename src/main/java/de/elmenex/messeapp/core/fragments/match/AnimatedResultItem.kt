/*
 * Draws one match request as a CellItem; action clicks go to the view model, and cell taps go to
 * onItemClick.
 */
package de.elmenex.messeapp.core.fragments.match

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import de.elmenex.messeapp.core.fragments.match.MatchRequestListItem.MatchRequestItem

internal class AnimatedResultItem(
    private val item: MatchRequestItem,
    private val onItemClick: (MatchRequestItem) -> Unit,
    private val model: MatchRequestListViewModel
) {
    /**
     * The tap forwarder is kept across recompositions until onItemClick changes, while a new
     * ActionClickForwarder is built on every recomposition.
     */
    @Composable
    fun AnimatedVisibilityScope.Content() = CellItem(
        item = item,
        onAction = ActionClickForwarder(model),
        onClick = remember(onItemClick) { ItemClickForwarder(onItemClick) }
    )
}
