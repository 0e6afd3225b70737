/*
 * Carries the complete calendar entry after it was updated.
 */
package events

import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntry

data class CalendarEntryUpdatedEvent(
    val calendarEntry: CalendarEntry
)
