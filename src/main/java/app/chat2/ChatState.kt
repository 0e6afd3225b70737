/*
 * Holds an immutable snapshot of the chat screen: loading and sending flags, the paging token,
 * messages kept in a sorted set and the last attempted text; copy() keeps the same state message
 * queue.
 */
package app.chat2

import app.queue.QueueFactory
import app.state.MessageStateHolder
import app.state.StateMessage
import app.state.Value
import de.elmenex.messeapp.core.business.domain.model.appsync.Message
import java.util.Queue
import java.util.SortedSet

data class ChatState(
    val isLoading: Boolean = false,
    val isSendingMessage: Boolean = false,
    val failedSendingMessage: Value<Boolean>? = null,
    val nextToken: String? = null,
    val messages: SortedSet<Message> = sortedSetOf(),
    val lastTriedMessageContent: String? = null,
    override val stateMessageQueue: Queue<StateMessage> = QueueFactory.newQueue()
) : MessageStateHolder
