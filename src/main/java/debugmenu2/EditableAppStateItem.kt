/*
 * Pairs a DebugMenuViewModel.EditableItem with its current string value.
 */
package debugmenu2

import de.elmenex.messeapp.core.presentation.debug.general.DebugMenuViewModel

data class EditableAppStateItem(
    val item: DebugMenuViewModel.EditableItem,
    val value: String
)
