/*
 * Loads the current user's calendar entry participations from the AppSync client as paged Flows of
 * Resource states, narrows each page to the requested time range using the device clock, and
 * records every co-participant as a local match before the page is emitted. Both fetch methods
 * follow the same path: map the TimeRange to a server filter and sort order, query with the
 * required user id, filter locally, sync participants, then emit success. The status variant only
 * adds the participation status to the query.
 */
package appointments.participation

import android.util.Log
import app.appointment.TimeRange
import app.model3.MatchEntity
import app.model3.MatchEntityBuilder
import de.elmenex.messeapp.core.business.datasource.appsync.AppSyncClient
import de.elmenex.messeapp.core.business.datasource.appsync.CalendarEntryStartTimeFilter
import de.elmenex.messeapp.core.business.datasource.appsync.SortDirection
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryParticipationStatus
import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult
import de.elmenex.messeapp.core.business.domain.model.appsync.UserCalendarEntryParticipation
import repository.BitmaskFlag
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import match.backend.UserProfileStore
import common.Resource
import java.util.Date
import javax.inject.Inject

class CalendarEntryParticipationRepositoryImpl @Inject constructor(
    private val appSyncClient: AppSyncClient,
    private val userProfileHelper: UserProfileStore,
) : CalendarEntryParticipationRepository {

    override fun fetchCalendarEntryParticipationsByStatus(
        calendarEntryParticipationStatus: CalendarEntryParticipationStatus,
        calendarEntryTimeFilter: TimeRange,
        limit: Int,
        nextToken: String?
    ): Flow<Resource<PaginatedResult<UserCalendarEntryParticipation>>> =
        flow {
            // Loading is emitted first. On a failure while fetching an error Resource is emitted and the
            // exception is rethrown, so collectors see the error state and the flow still ends
            // exceptionally.
            emit(Resource.loading())
            val result = try {

                // This runs inside the try, so every step from here through the participant sync
                // counts as a fetch failure. NOW and PAST_AND_NOW produce the same request, and
                // only filterParticipationsByTime tells them apart.
                val timeFilter = mapTimeFilter(calendarEntryTimeFilter)
                val result = appSyncClient.getCalendarEntryParticipationsByStatus(
                    getRequiredUserId(),
                    calendarEntryParticipationStatus,
                    timeFilter.first,
                    timeFilter.second,
                    limit,
                    nextToken
                ).run {
                    // The local filter can remove items, so a page may hold fewer than limit
                    // entries, or none at all, while its other fields are carried over by copy.
                    filterParticipationsByTime(
                        this,
                        calendarEntryTimeFilter = calendarEntryTimeFilter
                    )
                }

                // This runs before success is emitted, so an exception while storing matches turns
                // the whole fetch into the error path.
                syncParticipantUsers(result)

                result
            } catch (e: Exception) {
                // Cancellation is rethrown untouched, so the coroutine stops normally instead of
                // emitting an error Resource.
                if (e is CancellationException) throw e
                Log.e("CalendarEntryParticipationRepository", "error", e)
                emit(Resource.error(Resource.ResourceEvent(
                    "fetchCalendarEntryParticipationsByStatus.Error"
                )))
                // The original exception is kept only as text in the message, not as the new
                // exception's cause.
                throw RuntimeException("fetchCalendarEntryParticipationsByStatus error: $e")
            }
            emit(Resource.success(result))
        }

    override fun fetchCalendarEntryParticipations(
        calendarEntryTimeFilter: TimeRange,
        limit: Int,
        nextToken: String?
    ): Flow<Resource<PaginatedResult<UserCalendarEntryParticipation>>> =
        flow {
            // This uses the same loading, error and rethrow sequence as the status-filtered fetch,
            // only without the status argument.
            emit(Resource.loading())
            val result = try {

                val timeFilter = mapTimeFilter(calendarEntryTimeFilter)
                val result = appSyncClient.getCalendarEntryParticipations(
                    getRequiredUserId(),
                    timeFilter.first,
                    timeFilter.second,
                    limit,
                    nextToken
                ).run {
                    filterParticipationsByTime(
                        this,
                        calendarEntryTimeFilter = calendarEntryTimeFilter
                    )
                }

                syncParticipantUsers(result)

                result
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Log.e("CalendarEntryParticipationRepository", "error", e)
                emit(Resource.error(Resource.ResourceEvent(
                    "fetchCalendarEntryParticipations.Error"
                )))
                throw RuntimeException("fetchCalendarEntryParticipations error: $e")
            }
            emit(Resource.success(result))
        }

    private fun filterParticipationsByTime(
        result: PaginatedResult<UserCalendarEntryParticipation>,
        calendarEntryTimeFilter: TimeRange,
    ): PaginatedResult<UserCalendarEntryParticipation> {
        // One clock reading is shared by all items, so every item in the page is judged against
        // the same instant.
        val currentDate = Date()
        val filteredItems = result.items.filter { participation ->
            when (calendarEntryTimeFilter) {
                // The start is inclusive and the end exclusive: an entry from 10:00 to 11:00 is
                // kept at 10:00 and at 10:30 but dropped at 11:00.
                TimeRange.NOW -> {
                    currentDate < participation.calendarEntry.end &&
                        participation.calendarEntry.start <= currentDate
                }

                TimeRange.PAST_AND_NOW -> {
                    // Keeps every entry that has started, whether or not it has ended.
                    currentDate >= participation.calendarEntry.start
                }

                TimeRange.FUTURE -> {
                    // The start must be strictly after now, so an entry starting at this exact
                    // instant falls under NOW and PAST_AND_NOW instead.
                    participation.calendarEntry.start > currentDate
                }
            }
        }

        return result.copy(items = filteredItems)
    }

    private fun mapTimeFilter(calendarEntryTimeFilter: TimeRange): Pair<CalendarEntryStartTimeFilter, SortDirection> {
        return when (calendarEntryTimeFilter) {
            TimeRange.FUTURE -> CalendarEntryStartTimeFilter.FUTURE to SortDirection.ASC
            // Ongoing and past entries share the PAST server filter in descending order, while
            // future entries use FUTURE in ascending order.
            TimeRange.NOW, TimeRange.PAST_AND_NOW -> CalendarEntryStartTimeFilter.PAST to SortDirection.DESC
        }
    }

    private fun getRequiredUserId(): String {
        // This is called inside each fetch's try block, so anything it throws reaches the error
        // path.
        return userProfileHelper.requireUserProfile().requireId
    }

    // Stores all users taking part in the fetched calendar entries as local matches
    private fun syncParticipantUsers(result: PaginatedResult<UserCalendarEntryParticipation>) {
        // Collects the users of every participation on each kept entry, so a user who is in
        // several entries appears once per entry.
        result.items
            .flatMap { userCalendarEntryParticipation ->
                userCalendarEntryParticipation.calendarEntry.participations.map {
                    it.user
                }
            }.toList()
            .also { participants ->
                MatchEntityBuilder.builder()
                    .withFlag(
                        BitmaskFlag.MATCH
                    ).build().use { matchEntityBuilder ->
                        matchEntityBuilder.setMatches( participants.map { user ->
                            MatchEntity().also {
                                // Only id, name and picture are copied, and the other MatchEntity
                                // fields keep whatever MatchEntity() sets.
                                it.realmId = user.id
                                it.displayName = user.name
                                it.logoUrl = user.pictureUrl
                            }
                        })
                    }
            }
    }
}
