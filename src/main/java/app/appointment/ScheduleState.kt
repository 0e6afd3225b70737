/*
 * Screen state holding a loading flag, separate paged streams for past, current and future items,
 * and the selected status filters; initialScrollDone is nullable, so it has three states.
 */
package app.appointment

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

data class ScheduleState(
    val isLoading: Boolean = false,
    val initialScrollDone: Boolean? = null,
    val dataPast: Flow<PagingData<ScheduleItemUI>> = emptyFlow(),
    val dataCurrent: Flow<PagingData<ScheduleItemUI>> = emptyFlow(),
    val dataFuture: Flow<PagingData<ScheduleItemUI>> = emptyFlow(),
    val selectedFilterTypes: List<AppointmentStatus> = emptyList(),
)
