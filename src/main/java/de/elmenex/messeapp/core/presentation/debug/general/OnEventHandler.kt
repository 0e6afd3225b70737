/*
 * Routes each debug menu event to its handler; an input change passes both the initial and the
 * changed value along.
 */
package de.elmenex.messeapp.core.presentation.debug.general

import debugmenu2.DebugMenuEvent

fun DebugMenuViewModel.onEventHandler(event: DebugMenuEvent) {
    when (event) {
        DebugMenuEvent.OnBackClicked -> handleBack()
        is DebugMenuEvent.OnSwitchClicked -> handleSwitch(event.item)
        is DebugMenuEvent.OnInputChanged -> handleInputChanged(event.editableItem, event.initialValue, event.changedValue)
    }
}
