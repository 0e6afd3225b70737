/*
 * Immutable snapshot of the location picker screen plus its pending StateMessage queue.
 */
package de.elmenex.messeapp.core.presentation.locationpicker

import de.elmenex.messeapp.core.business.domain.model.appsync.Location
import java.util.Queue
import app.queue.QueueFactory
import app.state.MessageStateHolder
import app.state.StateMessage

data class PickLocationListState(
    val isLoading: Boolean = false,
    val pickedLocation: Location? = null,
    val queriedLocations: List<LocationListItem> = emptyList(),
    override val stateMessageQueue: Queue<StateMessage> = QueueFactory.newQueue(),
) : MessageStateHolder
