/*
 * Fetches one page of a user's calendar entry participations that have a given status, using a
 * combined user-and-status key value. The flow matches getCalendarEntryParticipations: build the
 * variables, add an optional start-time condition and send the query with the caller's cursor. It
 * then converts the rows and returns them with the server's next cursor.
 */
package de.elmenex.messeapp.core.business.datasource.appsync.impl

import com.amplifyframework.api.graphql.SimpleGraphQLRequest
import com.amplifyframework.kotlin.core.Amplify
import de.elmenex.messeapp.core.business.datasource.appsync.CalendarEntryStartTimeFilter
import de.elmenex.messeapp.core.business.datasource.appsync.ModelStringKeyConditionInput
import de.elmenex.messeapp.core.business.datasource.appsync.QueryRequest
import de.elmenex.messeapp.core.business.datasource.appsync.SortDirection
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryParticipationStatus
import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult
import de.elmenex.messeapp.core.business.domain.model.appsync.UserCalendarEntryParticipation
import de.elmenex.messeapp.core.tools.AppUtils
import app.extensions.plusDays
import java.util.Date

suspend fun AmplifyClient.getCalendarEntryParticipationsByStatus(
    userId: String,
    participationStatus: CalendarEntryParticipationStatus,
    limit: Int,
    sortDirection: SortDirection,
    nextToken: String?,
    calendarEntryStartTimeFilter: CalendarEntryStartTimeFilter,
): PaginatedResult<UserCalendarEntryParticipation> {
    // The key value is userId joined directly to the string form of participationStatus, with no
    // separator between them.
    val variables = mutableMapOf<String, Any>(
        "userIdStatus" to userId + participationStatus,
        "limit" to limit,
        "sortDirection" to sortDirection
    )

    // Here PAST ends at now rather than now plus one day. PAST and FUTURE therefore overlap only
    // for entries starting within the past day, and ALL adds no condition.
    when (calendarEntryStartTimeFilter) {
        CalendarEntryStartTimeFilter.PAST -> ModelStringKeyConditionInput(
            lt = AppUtils.formatIsoDate(Date())
        )
        CalendarEntryStartTimeFilter.FUTURE -> ModelStringKeyConditionInput(
            ge = AppUtils.formatIsoDate(Date().plusDays(-1))
        )
        CalendarEntryStartTimeFilter.ALL -> null
    }?.let {
        variables["start"] = it
    }

    val query = QueryRequest.calendarEntryParticipationByUserAndStatus
    // The serializer flag is true, as in the unfiltered participation query, whereas
    // fetchNotifications passes false.
    val request = SimpleGraphQLRequest<CalendarEntryParticipationByUserAndStatus>(
        query,
        variables.toMutableMap().apply {
            nextToken?.let { this["nextToken"] = it }
            addTopic(this)
        },
        CalendarEntryParticipationByUserAndStatus::class.java,
        getGsonSerializer(true)
    )
    val response = Amplify.API.query(request)
    validate(response)
    val (items, token) = response.data.paginatedResult
    // The requested status is handed to the conversion as providedStatus. Rows whose conversion
    // yields null are dropped, so a page can be shorter than limit while still carrying a next
    // token.
    val values = items
        .mapNotNull { it.toUserCalendarEntryParticipationOrNull(providedStatus = participationStatus) }

    return PaginatedResult(values, token)
}
