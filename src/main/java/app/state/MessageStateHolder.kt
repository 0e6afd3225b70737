package app.state

import android.content.Context
import common.Resource
import java.util.Queue

/**
 * A screen state that carries messages for the user. Copies of a data-class state share the queue,
 * so a message queued on one copy is shown from the next.
 */
interface MessageStateHolder {
    val stateMessageQueue: Queue<StateMessage>

    fun appendStateMessage(builder: StateMessage.Builder.() -> StateMessage.Builder) {
        stateMessageQueue.add(StateMessage.Builder().builder().build())
    }

    /**
     * Queues the message of a resource's event (none for a null event). The reducer may dismiss
     * that message and build another one, which is queued after it.
     */
    fun consumeStateMessage(
        event: Resource.Event?,
        reducer: (StateMessage.Builder.(StateMessage) -> StateMessage.Builder)? = null,
    ) {
        event ?: return
        val stateMessage = StateMessage.Builder().message().text(event.key).build()
        stateMessageQueue.add(stateMessage)
        reducer?.let { appendStateMessage { it(stateMessage) } }
    }

    /** Drops the message shown next. */
    fun dismissMessage() {
        stateMessageQueue.poll()
    }

    /** Drops every queued message. */
    fun resetState() {
        stateMessageQueue.clear()
    }

    /**
     * Takes the next message that is not dismissed off the queue and shows it.
     */
    fun displayStateMessage(context: Context) {
        while (stateMessageQueue.peek()?.isDismissed == true) stateMessageQueue.poll()
        stateMessageQueue.poll()?.show(context)
    }
}
