/*
 * Ties a user to a calendar entry with a participation status; participations sort by their
 * calendar entry alone.
 */
package de.elmenex.messeapp.core.business.domain.model.appsync

data class UserCalendarEntryParticipation(
    val id: String,
    val status: CalendarEntryParticipationStatus,
    val user: User,
    val calendarEntry: CalendarEntry,
) : Comparable<UserCalendarEntryParticipation> {

    /**
     * Compares start, then end, title and id; status, user and participation id are ignored, so
     * unequal participations can compare as 0.
     */
    override fun compareTo(other: UserCalendarEntryParticipation): Int =
        compareBy<CalendarEntry>(
            { it.start },
            { it.end },
            { it.title },
            { it.id },
        ).compare(calendarEntry, other.calendarEntry)
}
