package de.elmenex.messeapp.core.business.datasource.appsync.impl

import com.amplifyframework.datastore.generated.model.CalendarEntryParticipation
import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult

/**
 * Sorted calendar entry participations of a user with one status, exposed as a paginated result.
 */
internal data class CalendarEntryParticipationByUserAndStatus(
    val calendarEntryParticipationByUserAndStatusSorted: PaginatedResult<CalendarEntryParticipation>
) : HasPaginatedResult<CalendarEntryParticipation> {
    override val paginatedResult: PaginatedResult<CalendarEntryParticipation>
        get() = calendarEntryParticipationByUserAndStatusSorted
}
