/*
 * Maps EventDate records to the compact ScheduleItemUi form. Its single date string is built from
 * date, startTime and endTime, and a click opens that event's page by realmId.
 */
package app.schedule

import actions.AppComponent
import app.sections4.ItemType
import app.sections4.ScheduleItemUi
import de.elmenex.messeapp.core.tools.DateFormatter
import javax.inject.Inject
import eventdate.EventDate

class EventDateItemMapper @Inject constructor(
    private val pageManager: AppComponent
) {

    /**
     * startDate falls back to the bare date when mergeDateAndTime returns null, so the item keeps
     * its day.
     */
    private fun mapEvent(eventDate: EventDate): ScheduleItemUi {
        return ScheduleItemUi(
            title = eventDate.name,
            dateString = DateFormatter.formatOneLineForStartAndEndDate(
                eventDate.date,
                eventDate.startTime,eventDate.endTime
            ),
            startDate = DateFormatter.mergeDateAndTime(eventDate.date, eventDate.startDate) ?: eventDate.date,
            type = ItemType.EVENT_DATE,
            onClick = {
                pageManager.eventDatePageBuilder().setEventDateId(eventDate.realmId).build().display()
            }
        )
    }

    fun map(eventDates: List<EventDate>): List<ScheduleItemUi> {
        return eventDates.map { mapEvent(it) }
    }

}
