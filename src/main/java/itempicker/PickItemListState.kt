/*
 * Immutable picker list state holding a loading flag, the picked IDs, the query results and a
 * message queue for MessageStateHolder. newQueue() runs for each construction that uses the
 * default, but copy() passes the same queue on.
 */
package itempicker

import app.queue.QueueFactory.newQueue
import app.state.MessageStateHolder
import app.state.StateMessage
import de.elmenex.messeapp.core.presentation.itempicker.model.PickableItem
import java.util.Queue

data class PickItemListState(
    val isLoading: Boolean = false,
    val pickedItemIds: List<String> = emptyList(),
    val queriedItems: List<PickableItem> = emptyList(),
    override val stateMessageQueue: Queue<StateMessage> = newQueue(),
) : MessageStateHolder
