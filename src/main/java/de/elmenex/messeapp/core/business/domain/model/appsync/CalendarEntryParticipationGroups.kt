/*
 * Holds calendar participations split into now, future and past lists; nothing here decides which
 * list an item belongs to.
 */
package de.elmenex.messeapp.core.business.domain.model.appsync

data class CalendarEntryParticipationGroups(
    val now: List<CalendarEntryParticipation>,
    val future: List<CalendarEntryParticipation>,
    val past: List<CalendarEntryParticipation>
)
