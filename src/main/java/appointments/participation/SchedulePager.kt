/*
 * Provides two paged streams of schedule items, one for past-and-current entries and one for
 * future entries. Each stream is backed by an invalidating factory that builds a
 * SchedulePagingSource for its time range. The preload counts set through the setters are handed
 * to each newly created source. Calling refreshParticipations invalidates both factories, so every
 * collector receives a freshly built source.
 */
package appointments.participation

import androidx.paging.InvalidatingPagingSourceFactory
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.appointment.ReducedTimeRange
import app.appointment.ScheduleItemUI
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * Repository to provide paged participation calendar entries.
 */
class SchedulePager @Inject constructor(
    schedulePagingSourceFactory: SchedulePagingSource.Factory
) : ScheduleRepository {
    private val sourceFactory = schedulePagingSourceFactory

    // count of future and past entries to load
    private var futureCount = 0
    /**
     * Both counts start at zero. With zero, a source passes false as the fifth argument of its
     * participation query.
     */
    private var pastCount = 0

    /**
     * The counts are read only when a new source is created, so setFuturePreloadSize and
     * setPastAndCurrentPreloadSize take effect after refreshParticipations().
     */
    private val pastPagingSourceFactory =
        InvalidatingPagingSourceFactory { sourceFactory.create(ReducedTimeRange.PAST_AND_NOW, pastCount) }

    private val futurePagingSourceFactory =
        InvalidatingPagingSourceFactory { sourceFactory.create(ReducedTimeRange.FUTURE, futureCount) }


    override fun setFuturePreloadSize(count : Int) {
        futureCount = count
    }

    override fun setPastAndCurrentPreloadSize(count : Int) {
        pastCount = count
    }

    /**
     * Each call builds a new Pager with pages of 100. All these pagers share the one factory, so
     * invalidating it refreshes every collected flow.
     */
    override fun currentAndPastItems(): Flow<PagingData<ScheduleItemUI>> =
        Pager(
            config = PagingConfig(pageSize = 100),
            pagingSourceFactory = pastPagingSourceFactory
        ).flow

    override fun futureItems(): Flow<PagingData<ScheduleItemUI>> =
        Pager(
            config = PagingConfig(pageSize = 100),
            pagingSourceFactory = futurePagingSourceFactory
        ).flow

    override fun refreshParticipations() {
        pastPagingSourceFactory.invalidate()
        futurePagingSourceFactory.invalidate()
    }


    companion object
}
