/*
 * Turns permission events into permission states, which the view collects through state. Each
 * event launches a coroutine in viewModelScope that sends exactly one state into a buffered
 * channel. For a denial, the permission type is first mapped to an error.
 */
package de.elmenex.messeapp.core.selfiecam

import androidx.lifecycle.viewModelScope
import de.elmenex.messeapp.core.fragments.permission.model.PermissionType
import mapper.CameraPermissionErrorMapper
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import viewmodels.BaseViewModel
import permission3.PermissionEvent
import permission3.PermissionState

class CameraViewModel @Inject constructor(
    private val permissionTypeToCameraPermissionErrorMapper: CameraPermissionErrorMapper,
) : BaseViewModel<PermissionEvent>() {

    /**
     * Because the channel is buffered, send suspends only when the buffer is full. Because state
     * is built with receiveAsFlow, each state reaches only one collector.
     */
    private val eventChannel: Channel<PermissionState> = Channel(Channel.BUFFERED)
    val state: Flow<PermissionState> = eventChannel.receiveAsFlow()

    private fun handleOnPermissionDenied(permissionType: PermissionType) = viewModelScope.launch {
        eventChannel.send(
            PermissionState.PermissionDenied(
                permissionError = permissionTypeToCameraPermissionErrorMapper.map(permissionType)
            )
        )
    }

    private fun handlePermissionsRequested() = viewModelScope.launch {
        eventChannel.send(PermissionState.PermissionGranted)
    }

    override fun onEvent(event: PermissionEvent) {
        when (event) {
            // A grant sends PermissionGranted directly, without calling the mapper.
            PermissionEvent.OnPermissionGranted -> handlePermissionsRequested()
            is PermissionEvent.OnPermissionDenied -> handleOnPermissionDenied(event.permissionType)
        }
    }
}
