/*
 * Turns PermissionAction events from onEvent into state updates or one-shot effects. The item to
 * display and the allowed permission type live in two StateFlows that keep their latest value for
 * any collector. Dismiss, continue, show-more and snackbar requests are sent as PermissionEffect
 * values through a buffered channel exposed as a flow, so each effect reaches a single collector
 * and is not replayed to later ones.
 */
package app.permission.viewmodel

import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import viewmodels.BaseViewModel
import de.elmenex.messeapp.core.fragments.permission.model.PermissionCoordinatorItem
import de.elmenex.messeapp.core.fragments.permission.model.PermissionType
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import permission2.PermissionAction
import permission2.PermissionEffect

class PermissionCoordinatorViewModel @Inject constructor() : BaseViewModel<PermissionAction>() {

    /**
     * With a BUFFERED channel, send suspends only when the buffer is full, so effects sent before
     * the UI collects wait in the buffer.
     */
    private val eventChannel = Channel<PermissionEffect>(Channel.BUFFERED)
    val effects = eventChannel.receiveAsFlow()

    /*
     * The PermissionCoordinatorItem to be displayed
     */
    private val _coordinatorItem = MutableStateFlow<PermissionCoordinatorItem?>(null)
    val coordinatorItem = _coordinatorItem.asStateFlow()

    /*
     * The type of the permission
     */
    private val _permissionType = MutableStateFlow<PermissionType?>(null)
    val permissionType = _permissionType.asStateFlow()

    /**
     * Each effect helper launches in viewModelScope because send suspends, which lets onEvent
     * return at once.
     */
    private fun handleDismissDialog() = viewModelScope.launch {
        eventChannel.send(PermissionEffect.DismissEffect)
    }

    private fun handleOnSettingsAllowedClicked() = viewModelScope.launch {
        eventChannel.send(PermissionEffect.ContinueEffect)
    }

    private fun updatePermissionType(type: PermissionType) {
        _permissionType.value = type
    }

    /**
     * Builds a new item from the event's type and cancelable flag and replaces the previous value.
     */
    private fun updateCoordinatorItem(type: PermissionType, isCancelable: Boolean) {
        _coordinatorItem.value = PermissionCoordinatorItem(
            permissionType = type,
            cancelable = isCancelable
        )
    }

    private fun onShowMoreButtonClicked(type: PermissionType) = viewModelScope.launch {
        eventChannel.send(PermissionEffect.ShowMoreEffect(type))
    }

    /**
     * The onActionClick lambda is carried inside the effect, so the collector runs it when the
     * snackbar action is tapped.
     */
    private fun showSnackbar(@StringRes message: Int, @StringRes actionText: Int, onActionClick: () -> Unit) = viewModelScope.launch {
        eventChannel.send(PermissionEffect.ShowSnackbarEffect(messageKey = message, actionKey = actionText, onActionClick = onActionClick))
    }

    /**
     * DismissPermission and ContinuePermission are matched by equality, and the other cases by
     * type so that their fields can be read.
     */
    override fun onEvent(event: PermissionAction) {
        when (event) {
            PermissionAction.DismissPermission -> { handleDismissDialog() }
            PermissionAction.ContinuePermission -> { handleOnSettingsAllowedClicked() }
            is PermissionAction.UpdateCurrentPermission -> { updateCoordinatorItem(event.permissionType, event.cancelable) }
            is PermissionAction.PermissionAllowed -> { updatePermissionType(event.permissionType) }
            is PermissionAction.ShowMoreClicked -> { onShowMoreButtonClicked(event.permissionType)}
            is PermissionAction.ShowSnackbar -> { showSnackbar(
                event.message, event.actionText, event.onActionClick) }
        }
    }
}
