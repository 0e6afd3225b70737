/*
 * Turns EventDate records into ScheduleItemUI rows for the schedule list. Each row is tagged
 * EVENT_DATE, always has TENTATIVE status, and has a click action that opens the event-date page
 * for that record's realmId.
 */
package app.schedule

import actions.AppComponent
import app.appointment.AppointmentStatus
import app.appointment.ScheduleItemUI
import app.sections4.ItemType
import de.elmenex.messeapp.core.tools.DateFormatter
import javax.inject.Inject
import eventdate.EventDate

class EventDateEntryMapper @Inject constructor(
    private val pageManager: AppComponent
) {

    /**
     * Start and end are built by merging the day in date with the clock times in startDate and
     * endDate. When mergeDateAndTime returns null, the bare date is used instead, so the row keeps
     * its day.
     */
    private fun mapEvent(eventDate: EventDate): ScheduleItemUI {
        return ScheduleItemUI(
            id = eventDate.realmId,
            day = DateFormatter.formatDayString(eventDate.date),
            month = DateFormatter.formatMonthString(eventDate.date),
            title = eventDate.name,
            timeString = DateFormatter.formatStartAndEndTime(
                eventDate.startDate,
                eventDate.endDate
            ),
            type = ItemType.EVENT_DATE,
            status = AppointmentStatus.TENTATIVE,
            startDate = DateFormatter.mergeDateAndTime(eventDate.date, eventDate.startDate) ?: eventDate.date,
            endDate = DateFormatter.mergeDateAndTime(eventDate.date, eventDate.endDate) ?: eventDate.date,
            onClick = {
                pageManager.eventDatePageBuilder().setEventDateId(eventDate.realmId).build().display()
            }
        )
    }

    fun map(eventDates: List<EventDate>): List<ScheduleItemUI> {
        return eventDates.map { mapEvent(it) }
    }
}
