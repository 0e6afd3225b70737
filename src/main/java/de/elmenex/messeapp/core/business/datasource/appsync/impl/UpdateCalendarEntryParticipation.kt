package de.elmenex.messeapp.core.business.datasource.appsync.impl

import com.amplifyframework.datastore.generated.model.CalendarEntryParticipation

/**
 * Single-field wrapper around the updated participation.
 */
internal data class UpdateCalendarEntryParticipation(
    val updateCalendarEntryParticipation: CalendarEntryParticipation
)
