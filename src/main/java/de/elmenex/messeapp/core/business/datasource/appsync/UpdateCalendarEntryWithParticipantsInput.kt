/*
 * Holds the values for updating one calendar entry together with its participant list, as an
 * immutable Kotlin data class.
 */
package de.elmenex.messeapp.core.business.datasource.appsync

import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryParticipationStatus

/**
 * Only id and isVirtual must be non-null; every other field, participantIds included, accepts
 * null.
 */
data class UpdateCalendarEntryWithParticipantsInput(
    val id: String,
    val start: String?,
    val end: String?,
    val title: String?,
    val description: String?,
    val locationName: String?,
    val locationActionType: String?,
    val locationActionParam: String?,
    val isVirtual: Boolean,
    val userId: String?,
    val status: CalendarEntryParticipationStatus?,
    val topicName: String?,
    val userPoolName: String?,
    val participantIds: List<String>?
)
