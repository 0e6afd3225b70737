/*
 * Collects a user's calendar entry participations by fetching pages from the repository, either
 * for all statuses or for one. invoke builds a PageFetcher for each round and passes it the
 * current token. The success callback stores the token for the next round. Each page can be
 * filtered against the schedule filter types from ScheduleFilterLoader. Pages are merged into one
 * PaginatedResult until no next page exists or enough items have been collected.
 */
package appointments.participation2

import android.util.Log
import app.appointment.AppointmentStatus
import app.appointment.TimeRange
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryParticipationStatus
import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult
import de.elmenex.messeapp.core.business.domain.model.appsync.UserCalendarEntryParticipation
import paging.PageFetcher
import paging.invoke
import appointments.participation.CalendarEntryParticipationRepository
import schedule.filter.ScheduleFilterLoader
import javax.inject.Inject

class GetCalendarEntryParticipationItems @Inject constructor(
    private val calendarEntryParticipationRepository: CalendarEntryParticipationRepository,
    private val getSelectedScheduleFilters: ScheduleFilterLoader
) {

    suspend operator fun invoke(
        status: CalendarEntryParticipationStatus? = null,
        timeFilter: TimeRange,
        pageSize: Int,
        startToken: String? = null,
        limitToMax: Boolean = false,
        maxItems: Int = 0,
        applyFilter: Boolean = false
    ): PaginatedResult<UserCalendarEntryParticipation> {
        val mergedItems = mutableListOf<UserCalendarEntryParticipation>()

        // the token for the next request is taken over by the success callback
        var nextToken = startToken
        // With limitToMax false the target is pageSize. Because filtering can shrink pages, more
        // pages may be needed to reach it: with pageSize 20, a first page filtered down to 5 items
        // triggers another fetch if a token exists. Whole pages are added, so the result can
        // exceed the target: with maxItems 30 and pageSize 20, two full pages return 40 items.
        val maxItemCount = if (limitToMax) maxItems else pageSize
        do {
            // newNextToken drives the loop condition. The nextToken var is updated separately
            // inside the success callback and is what the result returns.
            val (newItems, newNextToken) =
                createPageFetcher(
                    status,
                    timeFilter
                ).invoke(pageSize, nextToken, {
                    Log.i(
                        TAG,
                        "UserCalendarEntryParticipations successfully fetched"
                    ); nextToken = it.data?.nextToken
                },
                    {
                        Log.i(
                            TAG,
                            "Error while fetching UserCalendarEntryParticipations"
                        )
                    }
                )

            val filteredItems = if (applyFilter) filterByStatus(newItems) else newItems
            mergedItems.addAll(filteredItems)
        } while (newNextToken != null && mergedItems.size < maxItemCount)

        // If no success callback ran, nextToken is still startToken.
        return PaginatedResult(
            items = mergedItems,
            nextToken = nextToken
        )
    }

    private fun createPageFetcher(
        status: CalendarEntryParticipationStatus?,
        timeFilter: TimeRange
    ): PageFetcher<UserCalendarEntryParticipation> =
        PageFetcher { limit, nextToken ->
            if (status == null) {
                calendarEntryParticipationRepository.fetchCalendarEntryParticipations(timeFilter, limit, nextToken)
            } else {
                calendarEntryParticipationRepository.fetchCalendarEntryParticipationsByStatus(status, timeFilter, limit, nextToken)
            }
        }


    private fun filterByStatus(items: List<UserCalendarEntryParticipation>): List<UserCalendarEntryParticipation> {
        val filterTypes = getSelectedScheduleFilters.loadFilterTypes()
        // An empty filter set keeps every item. Otherwise an item survives only if its mapped
        // AppointmentStatus is among the selected types.
        return items.filter { item -> filterTypes.isEmpty() || filterTypes.contains(item.status.toParticipationState()) }
    }

    /**
     * This when has no else branch, so it must cover every constant of the enum. Adding a status
     * constant stops compilation until a mapping is added here.
     */
    private fun CalendarEntryParticipationStatus.toParticipationState(): AppointmentStatus = when (this) {
        CalendarEntryParticipationStatus.ACCEPTED -> AppointmentStatus.ACCEPTED
        CalendarEntryParticipationStatus.REQUESTED -> AppointmentStatus.REQUESTED
        CalendarEntryParticipationStatus.DECLINED -> AppointmentStatus.DECLINED
    }

    companion object {
        private const val TAG = "GetCalendarEntryParticipationItems"
    }
}
