package de.elmenex.messeapp.core.business.datasource.appsync.impl

import com.amplifyframework.datastore.generated.model.CalendarEntryParticipation
import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult

/**
 * Sorted calendar entry participations of a user, exposed as a paginated result.
 */
internal data class CalendarEntryParticipationByUser(
    val calendarEntryParticipationByUserSorted: PaginatedResult<CalendarEntryParticipation>
) : HasPaginatedResult<CalendarEntryParticipation> {
    /**
     * Exposes the sorted result under the shared interface, so common pagination handling can read
     * this response type.
     */
    override val paginatedResult: PaginatedResult<CalendarEntryParticipation>
        get() = calendarEntryParticipationByUserSorted
}
