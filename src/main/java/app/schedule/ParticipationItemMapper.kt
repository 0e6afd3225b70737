/*
 * Produces the compact ScheduleItemUi form of a user's calendar-entry participations. Each item is
 * tagged CALENDAR_ENTRY and opens the participation page on click.
 */
package app.schedule

import actions.AppComponent
import app.sections4.ItemType
import app.sections4.ScheduleItemUi
import de.elmenex.messeapp.core.business.domain.model.appsync.UserCalendarEntryParticipation
import de.elmenex.messeapp.core.tools.DateFormatter
import javax.inject.Inject

class ParticipationItemMapper  @Inject constructor(
    private val pageManager: AppComponent
) {

    /**
     * calendarEntry.start is passed twice to the one-line date string, once as the day and once as
     * the start time, with end as the end time. A null title shows as an empty string.
     */
    private fun mapParticipation(participation: UserCalendarEntryParticipation): ScheduleItemUi {
        return ScheduleItemUi(
            title =  participation.calendarEntry.title ?: "",
            dateString = DateFormatter.formatOneLineForStartAndEndDate(
                participation.calendarEntry.start,
                participation.calendarEntry.start,
                participation.calendarEntry.end
            ),
            startDate = participation.calendarEntry.start,
            type = ItemType.CALENDAR_ENTRY,
            onClick = {
                pageManager.participationPageBuilder().setParticipation(participation).build().display()
            }
        )
    }

    fun map(participations: List<UserCalendarEntryParticipation>): List<ScheduleItemUi> {
        return participations.map { mapParticipation(it) }
    }

}
