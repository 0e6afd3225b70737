package appointments.participation

import androidx.paging.PagingData
import app.appointment.ScheduleItemUI
import kotlinx.coroutines.flow.Flow

/**
 * The schedule's paged items: current and past entries in one list, future entries in another.
 */
interface ScheduleRepository {

    fun currentAndPastItems(): Flow<PagingData<ScheduleItemUI>>

    fun futureItems(): Flow<PagingData<ScheduleItemUI>>

    fun setFuturePreloadSize(size: Int)

    fun setPastAndCurrentPreloadSize(size: Int)

    /**
     * Reloads both lists, so changed participations show.
     */
    fun refreshParticipations()
}
