/*
 * Converts a user's calendar-entry participations into ScheduleItemUI rows tagged CALENDAR_ENTRY.
 * Day, month, time range and dates are all read from the linked calendar entry. mapStatus
 * translates the participation status one-to-one into an AppointmentStatus, and clicking a row
 * opens the participation page for that same participation object.
 */
package app.schedule

import actions.AppComponent
import app.appointment.AppointmentStatus
import app.appointment.ScheduleItemUI
import app.sections4.ItemType
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryParticipationStatus
import de.elmenex.messeapp.core.business.domain.model.appsync.UserCalendarEntryParticipation
import de.elmenex.messeapp.core.tools.DateFormatter
import javax.inject.Inject

class ParticipationEntryMapper @Inject constructor(
    private val pageManager: AppComponent
) {

    /**
     * A null title becomes an empty string. Start and end are passed through as they are, with no
     * date-and-time merging as in the event-date mapper.
     */
    private fun mapParticipation(participation: UserCalendarEntryParticipation): ScheduleItemUI {
        return ScheduleItemUI(
            id = participation.id,
            day = DateFormatter.formatDayString(participation.calendarEntry.start),
            month = DateFormatter.formatMonthString(participation.calendarEntry.start),
            title = participation.calendarEntry.title ?: "",
            timeString = DateFormatter.formatStartAndEndTime(
                participation.calendarEntry.start,
                participation.calendarEntry.end
            ),
            type = ItemType.CALENDAR_ENTRY,
            status = mapStatus(participation.status),
            startDate = participation.calendarEntry.start,
            endDate = participation.calendarEntry.end,
            onClick = {
                pageManager.participationPageBuilder().setParticipation(participation).build().display()
            }
        )
    }

    private fun mapStatus(status: CalendarEntryParticipationStatus): AppointmentStatus {
        // The when covers all three statuses with no else branch. Adding a constant to
        // CalendarEntryParticipationStatus therefore stops this from compiling until the new
        // constant is mapped here.
        return when (status) {
            CalendarEntryParticipationStatus.ACCEPTED -> AppointmentStatus.ACCEPTED
            CalendarEntryParticipationStatus.REQUESTED -> AppointmentStatus.REQUESTED
            CalendarEntryParticipationStatus.DECLINED -> AppointmentStatus.DECLINED
        }
    }

    fun map(participations: List<UserCalendarEntryParticipation>): List<ScheduleItemUI> {
        return participations.map { mapParticipation(it) }
    }

}
