/*
 * Immutable state for the profile editor: field lists per page, loading and invalid-input flags,
 * an optional scroll target, the profile being edited, and a queue of state messages.
 */
package app.editprofile

import app.state.MessageStateHolder
import app.state.StateMessage
import app.queue.QueueFactory
import de.elmenex.messeapp.core.match.data.UserProfile
import java.util.Queue

data class EditUserProfilePageState(
    val isLoading: Boolean = false,
    val showInvalidInput: Boolean = false,
    val fieldStatus: Map<ProfilePageType, List<ProfileField>>,
    val scrollToTrigger: EditUserProfileScrollToTrigger? = null,
    val userProfile: UserProfile,
    override val stateMessageQueue: Queue<StateMessage> = QueueFactory.newQueue()
) : MessageStateHolder
