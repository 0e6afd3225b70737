package de.elmenex.messeapp.core.presentation.chat.conversationlist

import app.queue.QueueFactory
import app.state.MessageStateHolder
import app.state.StateMessage
import de.elmenex.messeapp.core.business.domain.model.appsync.Conversation
import java.util.Queue

/**
 * The conversations loaded so far, newest message last, and the token of the next page (null when
 * no page remains).
 */
data class ConversationListState(
    @set:JvmName("updateLoading")
    var isLoading: Boolean = false,
    val nextToken: String? = null,
    val items: AppHelper<Conversation> = AppHelper(naturalOrder()),
    override val stateMessageQueue: Queue<StateMessage> = QueueFactory.newQueue(),
) : MessageStateHolder {

    /**
     * Sets the loading flag in place, for observers that keep this instance.
     */
    fun setLoading(loading: Boolean) {
        isLoading = loading
    }

    /**
     * Back to a state that is not loading, with no pending messages.
     */
    fun reset() {
        isLoading = false
        resetState()
    }
}
