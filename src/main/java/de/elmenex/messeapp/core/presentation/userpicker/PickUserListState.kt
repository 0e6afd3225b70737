/*
 * Immutable snapshot of the user picker screen: loading and paging flags, the chosen users, the
 * listed users with their selection marks, and a queue of pending messages.
 */
package de.elmenex.messeapp.core.presentation.userpicker

import de.elmenex.messeapp.core.business.domain.model.appsync.User
import app.queue.QueueFactory.newQueue
import app.state.MessageStateHolder
import app.state.StateMessage
import java.util.Queue

data class PickUserListState(
  val isLoading: Boolean = false,
  val hasMoreData: Boolean = false,
  val selectedUsers: List<User> = listOf(),
  val queriedUsers: List<SelectableUser> = listOf(),
  override val stateMessageQueue: Queue<StateMessage> = newQueue()
) : MessageStateHolder
