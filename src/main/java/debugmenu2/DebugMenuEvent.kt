/*
 * Closed set of debug-menu events, so a `when` over them can cover back, input change and switch
 * click without an else branch.
 */
package debugmenu2

import de.elmenex.messeapp.core.presentation.debug.general.DebugMenuViewModel

sealed interface DebugMenuEvent {
    object OnBackClicked : DebugMenuEvent
    /**
     * Carries the value before and after the edit together with the edited item.
     */
    data class OnInputChanged(
        val editableItem: DebugMenuViewModel.EditableItem,
        val initialValue: String,
        val changedValue: String,
    ) : DebugMenuEvent

    data class OnSwitchClicked(
        val item: SwitchButtonItem,
    ) : DebugMenuEvent
}
