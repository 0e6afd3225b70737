package app.quanolix

import androidx.compose.foundation.ScrollState

/**
 * Reports top only when the scroll value is exactly 0, so any offset gives false.
 */
class ScrollAtTopCheck(
    private val scrollState: ScrollState
) : () -> Boolean {
    /**
     * @return `true` when [scrollState] is at position 0, `false` otherwise.
     */
    override fun invoke() = scrollState.value == 0
}
