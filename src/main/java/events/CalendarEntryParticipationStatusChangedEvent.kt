/*
 * Carries a calendar entry participation id with its status before and after a change.
 */
package events

import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryParticipationStatus

data class CalendarEntryParticipationStatusChangedEvent(
    val calendarEntryParticipationId: String,
    val oldStatus: CalendarEntryParticipationStatus,
    val newStatus: CalendarEntryParticipationStatus
)
