/*
 * Turns the selected-chip count into label text: null if the list is null or nothing is selected,
 * "9+" from ten up.
 */
package app.quanolix

import androidx.compose.runtime.State
import app.ui.ChipData

class BadgeCountText(private val state: State<List<ChipData>?>) : () -> String? {
    override fun invoke(): String? = state.value?.count { it.isSelected }?.takeIf { it > 0 }?.let { count ->
        if (count >= 10) {
            "9+"
        } else {
            count.toString()
        }
    }
}
