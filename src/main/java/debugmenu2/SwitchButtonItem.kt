/*
 * Pairs a DebugMenuViewModel.SwitchItem with its current checked state.
 */
package debugmenu2

import de.elmenex.messeapp.core.presentation.debug.general.DebugMenuViewModel

data class SwitchButtonItem(
    val item: DebugMenuViewModel.SwitchItem,
    val checked: Boolean
)
