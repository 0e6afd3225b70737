/*
 * On invoke, passes the state's value at that moment, not its value at construction, to a text
 * action.
 */
package app.debug

import androidx.compose.runtime.MutableState

internal class InvokeWithStateAction(
    private val action: (String) -> Unit,
    private val state: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        action(state.value)
    }
}
