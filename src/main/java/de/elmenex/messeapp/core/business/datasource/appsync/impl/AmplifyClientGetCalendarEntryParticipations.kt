/*
 * Fetches one page of a user's calendar entry participations in the requested sort order,
 * optionally narrowed by entry start time relative to now. The time filter becomes a key condition
 * under "start". The request is sent with the caller's cursor. Rows that fail conversion are
 * dropped before the page is returned with the server's next cursor.
 */
package de.elmenex.messeapp.core.business.datasource.appsync.impl

import com.amplifyframework.api.graphql.SimpleGraphQLRequest
import com.amplifyframework.kotlin.core.Amplify
import de.elmenex.messeapp.core.business.datasource.appsync.CalendarEntryStartTimeFilter
import de.elmenex.messeapp.core.business.datasource.appsync.ModelStringKeyConditionInput
import de.elmenex.messeapp.core.business.datasource.appsync.QueryRequest
import de.elmenex.messeapp.core.business.datasource.appsync.SortDirection
import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult
import de.elmenex.messeapp.core.business.domain.model.appsync.UserCalendarEntryParticipation
import de.elmenex.messeapp.core.tools.AppUtils
import app.extensions.plusDays
import java.util.Date

suspend fun AmplifyClient.getCalendarEntryParticipations(
    userId: String,
    limit: Int,
    sortDirection: SortDirection,
    nextToken: String?,
    calendarEntryStartTimeFilter: CalendarEntryStartTimeFilter,
): PaginatedResult<UserCalendarEntryParticipation> {
    val variables = mutableMapOf<String, Any>(
        "userId" to userId,
        "limit" to limit,
        "sortDirection" to sortDirection
    )

    // PAST matches starts before now plus one day, and FUTURE matches starts at or after now minus
    // one day. An entry starting within a day either side of now therefore appears under both. ALL
    // yields null and adds no start condition.
    when (calendarEntryStartTimeFilter) {
        CalendarEntryStartTimeFilter.PAST -> ModelStringKeyConditionInput(
            lt = AppUtils.formatIsoDate(Date().plusDays(1))
        )
        CalendarEntryStartTimeFilter.FUTURE -> ModelStringKeyConditionInput(
            ge = AppUtils.formatIsoDate(Date().plusDays(-1))
        )
        CalendarEntryStartTimeFilter.ALL -> null
    }?.let {
        variables["start"] = it
    }

    val query = QueryRequest.calendarEntryParticipationByUser
    // Only one page is requested here, with no loop as in fetchNotifications, so the caller pages
    // by passing back the returned token.
    val request = SimpleGraphQLRequest<CalendarEntryParticipationByUser>(
        query,
        variables.toMutableMap().apply {
            nextToken?.let { this["nextToken"] = it }
            addTopic(this)
        },
        CalendarEntryParticipationByUser::class.java,
        getGsonSerializer(true)
    )
    val response = Amplify.API.query(request)
    validate(response)
    val (items, token) = response.data.paginatedResult
    // mapNotNull drops entries whose conversion returns null. A page may therefore hold fewer than
    // limit items even when a next token is returned.
    val values = items
        .mapNotNull { it.toUserCalendarEntryParticipationOrNull() }

    return PaginatedResult(values, token)
}
