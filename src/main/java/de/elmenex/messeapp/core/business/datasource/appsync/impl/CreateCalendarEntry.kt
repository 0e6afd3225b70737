package de.elmenex.messeapp.core.business.datasource.appsync.impl

import com.amplifyframework.datastore.generated.model.CalendarEntry

/**
 * Single-field wrapper around the created CalendarEntry.
 */
internal data class CreateCalendarEntry(
    val createCalendarEntryWithParticipants: CalendarEntry
)
