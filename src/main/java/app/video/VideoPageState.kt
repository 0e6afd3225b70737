/*
 * Holds the video page's loading flag, its access result and a queue of state messages for the UI.
 */
package app.video

import app.queue.QueueFactory
import app.state.MessageStateHolder
import app.state.StateMessage
import java.util.Queue

data class VideoPageState(
    val isLoading: Boolean = false,
    val accessStatus: VideoPageViewModel.AccessStatus? = null,
    override val stateMessageQueue: Queue<StateMessage> = QueueFactory.newQueue(),
) : MessageStateHolder
