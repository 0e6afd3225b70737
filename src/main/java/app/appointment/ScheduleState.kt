package app.appointment

import androidx.paging.PagingData
import rk.g_2
import rk.i_2

data class ScheduleState(
    val isLoading: Boolean = false,
    val initialScrollDone: Boolean? = null,
    val dataPast: g_2<PagingData<ScheduleItemUI>> = i_2.s(),
    val dataCurrent: g_2<PagingData<ScheduleItemUI>> = i_2.s(),
    val dataFuture: g_2<PagingData<ScheduleItemUI>> = i_2.s(),
    val selectedFilterTypes: List<AppointmentStatus> = emptyList(),
)
