package de.elmenex.messeapp.core.business.datasource.appsync

import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryParticipationStatus

/**
 * calendarEntryStart is the entry's start as an ISO date; statusUpdateMessage may be null.
 */
data class UpdateCalendarEntryParticipationInput(
    val id: String,
    val calendarEntryStart: String,
    val status: CalendarEntryParticipationStatus,
    val statusUpdateMessage: String?
)
