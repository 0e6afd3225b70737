/*
 * Declares two paged queries over a time range: one narrowed by participation status and one
 * across all statuses. Each returns a Flow of Resource-wrapped PaginatedResult pages, with limit
 * and nextToken passed in for paging.
 */
package appointments.participation

import app.appointment.TimeRange
import common.Resource
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryParticipationStatus
import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult
import de.elmenex.messeapp.core.business.domain.model.appsync.UserCalendarEntryParticipation
import kotlinx.coroutines.flow.Flow

/**
 * The current user's calendar entry participations, one page per call.
 */
interface CalendarEntryParticipationRepository {

    /**
     * The same query as fetchCalendarEntryParticipations, narrowed to one participation status.
     */
    fun fetchCalendarEntryParticipationsByStatus(
        calendarEntryParticipationStatus: CalendarEntryParticipationStatus,
        calendarEntryTimeFilter: TimeRange,
        limit: Int,
        nextToken: String?
    ): Flow<Resource<PaginatedResult<UserCalendarEntryParticipation>>>

    fun fetchCalendarEntryParticipations(
        calendarEntryTimeFilter: TimeRange,
        limit: Int,
        nextToken: String?
    ): Flow<Resource<PaginatedResult<UserCalendarEntryParticipation>>>
}
