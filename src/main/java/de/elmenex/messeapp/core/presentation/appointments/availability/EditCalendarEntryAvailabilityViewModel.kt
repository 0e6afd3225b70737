/*
 * Backs a three-day pager of time slots that shows when a group of users is free, starting from a
 * given date. On creation it requests busy times for the start day and both neighbours and works
 * out which slot to scroll to. Every state change is mapped into previous, current and next day
 * views, with each slot's availability computed from the cached busy times. Screen actions come in
 * through onEvent, and page moves and the final time choice go back to the screen as
 * SelectionIntent values over a channel.
 */
package de.elmenex.messeapp.core.presentation.appointments.availability

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import app.availability.AvailabilityState
import app.availability.AvailabilityStateForOneDay
import app.availability.AvailabilityUiState
import app.availability.DateNavigationAction
import app.availability.SelectionIntent
import app.availability.TimeSlotItem
import app.quavara.GetAllUsersQuavaRa
import app.config.DynamicConfigProvider
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.extensions.endOfDay
import app.extensions.getFullDisplayName
import app.extensions.plusDays
import app.extensions.plusMinutes
import app.extensions.startOfDay
import de.elmenex.messeapp.core.tools.DateFormatStyle
import de.elmenex.messeapp.core.tools.DateFormatter
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlin.math.ceil
import viewmodels.BaseViewModel
import java.util.Date
import java.util.TimeZone

class EditCalendarEntryAvailabilityViewModel @AssistedInject constructor(
    private val getAllUsersQuavaRa: GetAllUsersQuavaRa,
    configProvider: DynamicConfigProvider,
    @Assisted private val userIds: List<String>,
    @Assisted private val startDate: Date,
) : BaseViewModel<DateNavigationAction>() {

    /**
     * This must stay declared above uiState, because buildSlotOffsets runs during uiState's
     * initialisation and would otherwise read 0.
     */
    private val slotDurationMinutes: Int =
        configProvider.dynamicConfig.timeSlotIntervalMinutes

    /**
     * The default Channel has no buffer, so each send suspends until the screen receives it; that
     * is why every sender runs inside a launched coroutine.
     */
    private val eventChannel = Channel<SelectionIntent>()
    val eventFlow = eventChannel.receiveAsFlow()

    private val uiState = MutableStateFlow(
        AvailabilityState(
            timeZone = TimeZone.getDefault().getFullDisplayName(),
            selectedDay = startDate.startOfDay(),
            timeSlots = buildSlotOffsets(),
        )
    )

    init {
        loadQuavaRaAround(uiState.value.selectedDay)
        calculateTargetIndex()
    }

    fun getUiStateFlow(): Flow<AvailabilityUiState> =
        uiState.map {
            val centerDate = uiState.value.selectedDay
            AvailabilityUiState(
                timeZone = it.timeZone,
                scrollToTimeSlotIndex = it.scrollToTimeSlotIndex,
                prev = buildDay(centerDate.plusDays(-1)),
                current = buildDay(centerDate),
                next = buildDay(centerDate.plusDays(1)),
            )
        }

    private fun buildSlotOffsets(): List<Int> {
        // Rounding up covers the whole day. With 30 minutes this gives 48 slots with offsets 0 to
        // 1410. With 50 minutes it gives 29 slots, and the last one starts at 1400 and runs past
        // midnight.
        val count = ceil(1440f / slotDurationMinutes).toInt()
        return (0 until count).map { it * slotDurationMinutes }
    }

    private fun buildDay(date: Date): AvailabilityStateForOneDay {
        val state = uiState.value
        val quavaRa = state.quavaRaMap[date]

        // A day with no map entry counts as loading, and all its slots are disabled because the
        // null-safe check below yields false.
        val isLoading = quavaRa == null
        val title = DateFormatter.formatLongLocalDateString(date)

        val slots = state.timeSlots.map { offset ->
            val slotStart = date.plusMinutes(offset)
            val slotEnd = slotStart.plusMinutes(slotDurationMinutes)

            val label = DateFormatter.formatDateTime(
                slotStart,
                DateFormatStyle.NONE,
                DateFormatStyle.SHORT,
            )!!
            // A slot is available only if no busy time overlaps it
            val isAvailable = quavaRa?.none {
                // Overlap is half-open. A busy block from 10:00 to 10:30 does not block the 10:30
                // to 11:00 slot, because its end is not after the slot start.
                it.start < slotEnd && it.end > slotStart
            } == true

            TimeSlotItem(
                minutes = offset,
                timeString = label,
                enabled = isAvailable,
                selected = state.selectedTimeSlot == offset,
            )
        }

        return AvailabilityStateForOneDay(
            isLoading = isLoading,
            day = date,
            dayString = title,
            timeSlots = slots,
        )
    }

    private fun calculateTargetIndex() = viewModelScope.launch {
        val state = uiState.value
        // This finds the first slot that starts strictly after startDate. For 09:10 with 30-minute
        // slots that is 09:30, index 19, and 09:00 exactly also gives 19. If no slot qualifies the
        // result is -1.
        val index = state.timeSlots.indexOfFirst {
            state.selectedDay.plusMinutes(it) > startDate
        }
        updateState {
            it.copy(
                scrollToTimeSlotIndex = index
            )
        }
    }

    private fun handleOnNextDateClick() = viewModelScope.launch {
        eventChannel.send(SelectionIntent.SelectPage(1, animateScroll = true))
    }

    private fun handleOnPreviousDateClick() = viewModelScope.launch {
        eventChannel.send(SelectionIntent.SelectPage(-1, animateScroll = true))
    }

    private fun handleOnSelectTimeButtonClick() = viewModelScope.launch {
        val state = uiState.value
        // Without a selected slot nothing is sent.
        val minutes = state.selectedTimeSlot ?: return@launch

        val selectedDay = state.selectedDay
        val source = selectedDay.plusMinutes(minutes)
        val sourcePlusDuration = source.plusMinutes(slotDurationMinutes)
        val endOfDay = selectedDay.endOfDay()
        // The end is capped at the selected day's end. With 30-minute slots, the slot at offset
        // 1410 would end at midnight of the next day and is clamped.
        val target = sourcePlusDuration.coerceAtMost(endOfDay)

        eventChannel.send(SelectionIntent.SelectTimeButtonClick(source, target))
    }

    private fun selectTimeSlot(index: Int) {
        val state = uiState.value
        uiState.value = state.copy(
            selectedTimeSlot =
                index.takeIf { state.selectedTimeSlot != index }
        )
    }

    /**
     * The day is shifted first, so the three-page window now centres on the new day. SelectPage(0)
     * without animation then snaps the pager back to the middle page. Because send suspends until
     * received, loading the new neighbours waits for the screen to collect the event.
     */
    private fun handlePageChanged(offset: Int) = viewModelScope.launch {
        updateState {
            it.copy(
                selectedDay = it.selectedDay.plusDays(offset),
                selectedTimeSlot = null,
            )
        }
        eventChannel.send(SelectionIntent.SelectPage(0, animateScroll = false))
        loadQuavaRaAround(uiState.value.selectedDay)
    }

    private fun updateQuavaRa(date: Date) {
        viewModelScope.launch {
            // Each day is fetched in its own coroutine. The result is merged into a copy of
            // whatever map is current when the fetch finishes, so other days' entries are kept.
            val newQuavaRa = getAllUsersQuavaRa.invoke(userIds, date)
            updateState {
                val mutableMap = it.quavaRaMap.toMutableMap()
                mutableMap[date] = newQuavaRa
                it.copy(quavaRaMap = mutableMap)
            }
        }
    }

    // Loads the given day and its neighbours unless already present
    private fun loadQuavaRaAround(date: Date) {
        val map = uiState.value.quavaRaMap
        // Only days without an entry are requested, so paging back and forth reuses busy times
        // that have already loaded.
        listOf(date, date.plusDays(-1), date.plusDays(1)).forEach {
            if (map[it] == null) {
                updateQuavaRa(it)
            }
        }
    }

    private fun updateState(update: (AvailabilityState) -> AvailabilityState) {
        uiState.value = update(uiState.value)
    }

    override fun onEvent(event: DateNavigationAction) {
        when (event) {
            DateNavigationAction.OnNextDateClick -> handleOnNextDateClick()
            DateNavigationAction.OnPreviousDateClick -> handleOnPreviousDateClick()
            is DateNavigationAction.OnPageChanged -> handlePageChanged(event.pagerOffset)
            is DateNavigationAction.OnTimeSlotSelected -> selectTimeSlot(event.minutes)
            DateNavigationAction.OnSelectTimeButtonClick -> handleOnSelectTimeButtonClick()
        }
    }

    /**
     * Dagger builds the view model with the injected dependencies plus the user ids and start date
     * that are given at runtime.
     */
    @dagger.assisted.AssistedFactory
    fun interface AssistedFactory {
        fun create(
            userIds: List<String>,
            startDate: Date,
        ): EditCalendarEntryAvailabilityViewModel
    }

    companion object {
        fun provideFactory(
            assistedFactory: AssistedFactory,
            userIds: List<String>,
            startDate: Date,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // The cast is unchecked because the assisted factory always returns this view model,
            // whatever modelClass is requested.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return assistedFactory.create(
                    userIds = userIds,
                    startDate = startDate,
                ) as T
            }
        }
    }
}
