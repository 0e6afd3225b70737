package de.elmenex.messeapp.core.business.datasource.appsync

import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryParticipationStatus

/**
 * The fields of UpdateCalendarEntryWithParticipantsInput plus organizationId. id is null for a new
 * entry, and status is the participants' first status. No field has a default, so callers pass
 * every value, even null.
 */
data class CreateCalendarEntryWithParticipantsInput(
    val id: String?,
    val start: String,
    val end: String,
    val title: String,
    val description: String?,
    val locationName: String?,
    val locationActionType: String?,
    val locationActionParam: String?,
    val isVirtual: Boolean,
    val userId: String,
    val status: CalendarEntryParticipationStatus?,
    val topicName: String,
    val userPoolName: String,
    val participantIds: List<String>,
    val organizationId: String?
)
