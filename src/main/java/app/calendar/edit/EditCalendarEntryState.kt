package app.calendar.edit

import app.queue.QueueFactory
import app.state.MessageStateHolder
import app.state.StateMessage
import de.elmenex.messeapp.core.business.domain.model.appsync.EditableCalendarEntry
import java.util.Queue

/**
 * The calendar entry as edited so far, and whether a save is running.
 */
data class EditCalendarEntryState(
    val calendarEntry: EditableCalendarEntry,
    val isLoading: Boolean = false,
    override val stateMessageQueue: Queue<StateMessage> = QueueFactory.newQueue(),
) : MessageStateHolder
