/*
 * Carries the participation id of a calendar entry that was deleted.
 */
package events

data class CalendarEntryDeletedEvent(
    val calendarEntryParticipationId: String
)
