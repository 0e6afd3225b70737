/*
 * Text callback that writes each received string into a mutable state, such as text field input.
 */
package app.debug

import androidx.compose.runtime.MutableState

internal class UpdateStateAction(
    private val state: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        state.value = it
    }
}
