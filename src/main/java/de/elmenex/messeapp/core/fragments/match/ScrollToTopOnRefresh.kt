package de.elmenex.messeapp.core.fragments.match

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ScrollToTopOnRefresh(
    private val model: MatchRequestListViewModel,
    private val state: LazyListState,
    private val refreshing: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    // Reloads the list, ends the refresh indicator and scrolls back to the first item.
    override suspend fun invoke(scope: CoroutineScope) = scope.run {
        model.handleEvent(MatchRequestListEvent.ReloadPageEvent)
        // Cleared before scrolling, because animateScrollToItem suspends until its animation ends
        // and the indicator would stay visible meanwhile.
        refreshing.value = false
        state.animateScrollToItem(index = 0)
    }
}
