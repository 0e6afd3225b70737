package app.quanolix

import androidx.compose.runtime.State
import app.binding.SolraRixBinding

class NestedScrollToggle(
    val binding: SolraRixBinding,
    val hasActiveFilter: State<Boolean>
) {
    /**
     * Enables nested scrolling on [SolraRixBinding.composeFourth] only while [hasActiveFilter]
     * is `false`, then requests a new layout.
     */
    operator fun invoke() {
        // An active filter turns nested scrolling off. The State is read once, so later changes
        // need another call.
        binding.composeFourth.isNestedScrollingEnabled = !hasActiveFilter.value
        binding.composeFourth.requestLayout()
    }
}
