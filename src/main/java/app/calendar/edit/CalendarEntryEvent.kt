/*
 * A closed set of editor events: data classes carry the changed field values and the parameterless
 * presses are singleton data objects, so a when over CalendarEntryEvent can be exhaustive.
 */
package app.calendar.edit

import app.editors.ParticipantsSection2.ParticipantData
import de.elmenex.messeapp.core.business.domain.model.appsync.Location
import de.elmenex.messeapp.core.business.domain.model.appsync.User
import java.util.Date

/**
 * The user's input on the calendar-entry editor, handled by EditCalendarEntryViewModel.onEvent.
 */
sealed class CalendarEntryEvent {
    data class UpdateTitle(val title: String) : CalendarEntryEvent()
    data class UpdateDate(val date: Date) : CalendarEntryEvent()
    data class UpdateStartTime(val time: Date) : CalendarEntryEvent()
    data class UpdateEndTime(val time: Date) : CalendarEntryEvent()
    /**
     * Sets start and end together in one event rather than as two separate updates.
     */
    data class UpdateDateAndTime(val startTime: Date, val endTime: Date) : CalendarEntryEvent()
    data class UpdateVirtual(val virtual: Boolean) : CalendarEntryEvent()
    /**
     * The location is nullable, so this event can also carry no location.
     */
    data class UpdateLocation(val location: Location?) : CalendarEntryEvent()
    data class UpdateNotes(val notes: String) : CalendarEntryEvent()
    data class SetParticipations(val users: List<User>) : CalendarEntryEvent()
    data class RemoveParticipation(val participation: ParticipantData) : CalendarEntryEvent()
    data object ShowAllInviteesPressed : CalendarEntryEvent()
    data object BackPressed : CalendarEntryEvent()
    data object SavePressed : CalendarEntryEvent()
}
