/*
 * Turns rationale events into state and one-shot navigation. An UpdateRationaleWarning event
 * stores whether the screen may be cancelled, and a DismissRationale event queues a DismissScreen
 * action, which the screen collects from getNavigationFlow.
 */
package de.elmenex.messeapp.core.fragments.permission.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import viewmodels.BaseViewModel
import permission2.PermissionScreenAction
import permission2.RationaleAction
import javax.inject.Inject

class PermissionHandlingViewModel @Inject constructor() : BaseViewModel<RationaleAction>() {
    private val cancelableState = MutableStateFlow(false)
    /**
     * The buffered channel keeps actions that are sent before a collector attaches, up to its
     * buffer size, and receiveAsFlow delivers each action to only one collector.
     */
    private val navigationChannel = Channel<PermissionScreenAction>(Channel.BUFFERED)
    private val navigationFlow = navigationChannel.receiveAsFlow()

    fun isCancelable(): Boolean {
        return cancelableState.value
    }

    fun getNavigationFlow() = navigationFlow

    private fun navigateToNextScreen() = viewModelScope.launch{
        navigationChannel.send(PermissionScreenAction.DismissScreen)
    }

    private fun setCancelable(cancelable: Boolean) {
        cancelableState.value = cancelable
    }

    /**
     * Any other RationaleAction matches neither branch and is ignored.
     */
    override fun handleEvent(event: RationaleAction) {
        if (event is RationaleAction.UpdateRationaleWarning) {
            setCancelable(event.shouldShowRationalWarningMessage)
        } else if (event == RationaleAction.DismissRationale) {
            navigateToNextScreen()
        }
    }
}
