package de.elmenex.messeapp.core.business.datasource.appsync.impl

import com.amplifyframework.datastore.generated.model.CalendarEntry

/**
 * Single-field wrapper around the updated CalendarEntry.
 */
internal data class UpdateCalendarEntry(
    val updateCalendarEntryWithParticipants: CalendarEntry
)
