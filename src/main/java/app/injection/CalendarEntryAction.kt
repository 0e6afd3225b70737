/*
 * There are three actions, each sent through the view model's onEvent: deleting the entry, setting
 * the user's participation status with an optional message, and replacing the entry with an edited
 * copy.
 */
package app.injection

import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntry
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryParticipationStatus

/**
 * What the calendar-entry detail page asks its view model to do.
 */
sealed class CalendarEntryAction {
    data object DeleteCalendarEntry : CalendarEntryAction()
    data class UpdateParticipationStatus(
        val status: CalendarEntryParticipationStatus,
        val message: String?,
    ) : CalendarEntryAction()
    data class UpdateCalendarEntry(val calendarEntry: CalendarEntry) : CalendarEntryAction()
}
