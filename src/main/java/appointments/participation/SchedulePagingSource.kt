/*
 * Loads pages of schedule items for either the future or the past-and-current range. It merges
 * participation entries, fetched page by page, with event dates stored in the local database. At
 * construction it reads the event dates of scheduled categories into pendingItems, but only when
 * the selected filters are empty or include TENTATIVE. Each logged-in load fetches participation
 * entries using the page token as key. It then moves in the pending event dates that fall within
 * the fetched date span and returns everything sorted by start date. When logged out, or on an
 * error, the remaining pending dates come back as one page with no keys.
 */
package appointments.participation

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.appointment.AppointmentStatus
import app.appointment.ReducedTimeRange
import app.appointment.ScheduleItemUI
import app.appointment.TimeRange
import app.schedule.EventDateEntryMapper
import app.schedule.ParticipationEntryMapper
import appointments.participation2.GetCalendarEntryParticipationItems
import model.EntityKind
import util.CategoryUtils
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import io.realm.Realm
import java.util.Date
import kotlin.coroutines.cancellation.CancellationException
import javax.inject.Named
import javax.inject.Provider
import match.backend.BackendHelper
import eventdate.EventDate
import schedule.filter.ScheduleFilterLoader

class SchedulePagingSource @AssistedInject constructor(
    private val userCalendarEntryToScheduleItemUiMapper: ParticipationEntryMapper,
    private val eventDateToScheduleItemUiMapper: EventDateEntryMapper,
    @param:Named("user-content") private val userContentRealmProvider: Provider<Realm>,
    @param:Named("default") private val realmProvider: Provider<Realm>,
    private val getCalendarEntryParticipationItems: GetCalendarEntryParticipationItems,
    @Assisted private val schedulePagingSourceType: ReducedTimeRange,
    @Assisted private val maxItems: Int,
    getSelectedScheduleFilters: ScheduleFilterLoader
) : PagingSource<String, ScheduleItemUI>() {

    /**
     * Running total of items returned so far. While it stays below a nonzero maxItems, the query
     * gets true as its fifth argument. Example: with maxItems 20 and a first page of 12,
     * loadedCount becomes 12 and the flag stays true. After 8 more items, loadedCount reaches 20
     * and the flag becomes false.
     */
    private var loadedCount = 0
    /**
     * If filters are selected and TENTATIVE is not among them, pendingItems stays empty and only
     * participation entries are shown.
     */
    private val includeTentative = (getSelectedScheduleFilters.loadFilterTypes().isEmpty()
            || getSelectedScheduleFilters.loadFilterTypes().contains(AppointmentStatus.TENTATIVE))

    /**
     * Filled once, when the factory creates this source. In the logged-in path, items are removed
     * as they are merged into a page, so each event date appears in at most one page.
     */
    private val pendingItems = if (includeTentative) {queryScheduleItems().toMutableList() }  else ArrayList()

    @AssistedFactory
    interface Factory {
        fun create(
            pagingSourceType: ReducedTimeRange,
            maxItems: Int
        ): SchedulePagingSource
    }

    /**
     * Category ids are read from the user-content database and restrict EventDate rows by realmId.
     * FUTURE takes start times strictly after now. Every other range takes start times at or
     * before now, so an entry starting exactly now belongs to the past set.
     */
    private fun queryScheduleItems(): List<ScheduleItemUI> {
        val categoryIds = userContentRealmProvider.get().use { categoryRealm ->
            CategoryUtils.getScheduledIds(categoryRealm, EntityKind.EVENT_DATE)
        }


        return realmProvider.get().use { realm ->
            val currentTime = Date()
            val queryResult = if (schedulePagingSourceType == ReducedTimeRange.FUTURE) {
                realm.where(EventDate::class.java)
                    .`in`("realmId", categoryIds)
                    .greaterThan("startDateTime", currentTime)
                    .findAll()
            } else {
                realm.where(EventDate::class.java)
                    .`in`("realmId", categoryIds)
                    .lessThanOrEqualTo("startDateTime", currentTime)
                    .findAll()
            }
            // Mapping runs inside use, so the results are converted before the realm closes.
            eventDateToScheduleItemUiMapper.map(queryResult)
        }
    }


    class SortedDateComparator : Comparator<ScheduleItemUI> {
        override fun compare(a: ScheduleItemUI, b: ScheduleItemUI): Int {
            return compareValues(a.startDate, b.startDate)
        }
    }

    class AscendingDateComparator : Comparator<ScheduleItemUI> {
        override fun compare(a: ScheduleItemUI, b: ScheduleItemUI): Int {
            return compareValues(a.startDate, b.startDate)
        }
    }

    /**
     * Returning null makes every refresh restart with no key, loading from the first page again.
     */
    override fun getRefreshKey(state: PagingState<String, ScheduleItemUI>): String? {
        return null
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, ScheduleItemUI> {
        return try {
            if (!BackendHelper.isLoggedInStored()) {
                LoadResult.Page(
                    data = pendingItems.sortedWith(SortedDateComparator()),
                    prevKey = null,
                    nextKey = null
                )
            } else {
                // determine requested data set
                val participationData = getCalendarEntryParticipationItems(null,
                    if (schedulePagingSourceType == ReducedTimeRange.FUTURE) TimeRange.FUTURE else TimeRange.PAST_AND_NOW,
                    params.loadSize,
                    params.key,
                    if (maxItems != 0 && maxItems > loadedCount) true else false,
                    maxItems,
                    true
                )
                val participationItems = ArrayList<ScheduleItemUI>()
                participationItems.addAll(userCalendarEntryToScheduleItemUiMapper.map(participationData.items))

                // Example for FUTURE: participations on the 3rd and 7th pull in a pending date on
                // the 5th and leave the 9th for a later page. If a page has no participation
                // entries, maxOf or minBy throws, and the catch below returns the pending items
                // instead.
                if (schedulePagingSourceType == ReducedTimeRange.FUTURE) {
                    val maxDate = participationItems.maxOf { it.startDate }
                    val datesToDisplay = pendingItems.filter { it.startDate <= maxDate }
                    pendingItems.removeAll(datesToDisplay)
                    participationItems.addAll(datesToDisplay)
                } else {
                    val minDate = participationItems.minBy { it.startDate }.startDate
                    val datesToDisplay = pendingItems.filter { it.startDate >= minDate }
                    pendingItems.removeAll(datesToDisplay)
                    participationItems.addAll(datesToDisplay)
                }

                // there are no more items, add remaining items
                if (participationData.nextToken == null) {
                    // Without a further token, leftover pending dates are appended so that none
                    // are dropped.
                    participationItems.addAll(pendingItems)
                }

                // FUTURE pages extend forward through nextKey. Past pages extend backward through
                // prevKey, so the token loads older entries ahead of the current list.
                LoadResult.Page(
                    data = participationItems.sortedWith(AscendingDateComparator()),
                    prevKey = if (schedulePagingSourceType == ReducedTimeRange.FUTURE) null else participationData.nextToken,
                    nextKey = if (schedulePagingSourceType == ReducedTimeRange.FUTURE) participationData.nextToken else null
                ).also {
                    loadedCount += it.data.size
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates instead of being turned into a
            // page.
            throw e
        } catch (e: Exception) {
            Log.d("SchedulePagingSource", "SchedulePagingSource error: $e")
            // Null keys on this page stop further loads in both directions.
            LoadResult.Page(
                data = pendingItems.sortedWith(SortedDateComparator()),
                prevKey = null,
                nextKey = null
            )

        }
    }

    companion object
}
