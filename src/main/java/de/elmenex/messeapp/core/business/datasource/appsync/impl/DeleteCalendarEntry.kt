package de.elmenex.messeapp.core.business.datasource.appsync.impl

import com.amplifyframework.datastore.generated.model.CalendarEntry

/**
 * Single-field wrapper around the deleted CalendarEntry, of which only the id is selected.
 */
internal data class DeleteCalendarEntry(
    val deleteCalendarEntry: CalendarEntry
)
