/*
 * Backs a schedule list screen: it keeps a ScheduleState in LiveData, fills it with paged past,
 * current and future appointments from ScheduleRepository, and handles UI events passed through
 * onEvent. Loading starts in init, which also registers the instance with the default EventBus,
 * and onCleared unregisters it, so the two calls must stay paired. Bus events for deleted, updated
 * or participation-changed calendar entries each ask the repository to refresh participations. On
 * invalidation the selected filter types are reloaded from ScheduleFilterLoader, and a changed
 * selection resets the initial-scroll flag.
 */
package de.elmenex.messeapp.core.presentation.appointments.list

import actions.AppComponent
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import androidx.paging.filter
import app.appointment.ScheduleEvent
import app.appointment.ScheduleState
import match.backend.BackendHelper
import app.config.ScreenHost
import de.elmenex.messeapp.core.presentation.appointments.edit.EditCalendarEntryActivity
import events.CalendarEntryDeletedEvent
import events.CalendarEntryParticipationStatusChangedEvent
import events.CalendarEntryUpdatedEvent
import schedule.filter.ScheduleFilterLoader
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import appointments.participation.ScheduleRepository
import viewmodels.BaseViewModel
import java.util.Date
import javax.inject.Inject

class ScheduleViewModel @Inject constructor(
    private val pageManager: AppComponent,
    private val contextProvider: ScreenHost,
    private val scheduleRepository: ScheduleRepository,
    private val getSelectedScheduleFilters: ScheduleFilterLoader,
) : BaseViewModel<ScheduleEvent>() {

    /**
     * Seeded with the filter types loaded at construction, so state.value starts non-null and
     * every later write is a copy of an existing state.
     */
    private val stateData = MutableLiveData(
        ScheduleState(
            selectedFilterTypes = getSelectedScheduleFilters.loadFilterTypes()
        )
    )
    val state: LiveData<ScheduleState>
        get() = stateData

    init {
        executeLoading()

        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    private fun executeLoading() {
        // The final state below is copied from this snapshot, taken before the repository calls,
        // not from whatever the state holds when they finish.
        val currentValue = state.value ?: return
        viewModelScope.launch {
            stateData.value = currentValue.copy(isLoading = true)
            val allPastAndCurrentItems =
                scheduleRepository.currentAndPastItems()
            val allFutureItems =
                scheduleRepository.futureItems()
            // Both filters use this single instant, so their predicates are exact complements and
            // each past-or-current item lands in exactly one list. With now at 10:00, an entry
            // from 9:00 to 11:00 is current, one from 8:00 to 9:00 is past, and one ending exactly
            // at 10:00 is past because the end must be after now.
            val now = Date()

            // split current and past items
            val currentItems = allPastAndCurrentItems
                .map { it.filter { e -> e.startDate <= now && e.endDate > now } }
                .cachedIn(viewModelScope)
            // cachedIn keeps the loaded pages in viewModelScope, so collectors that resubscribe
            // share them instead of paging again.
            val pastItems = allPastAndCurrentItems
                .map { it.filter { e -> e.startDate > now || e.endDate <= now } }
                .cachedIn(viewModelScope)
            stateData.value = currentValue.copy(
                isLoading = false,
                dataPast = pastItems,
                dataCurrent = currentItems,
                dataFuture = allFutureItems
            )
        }
    }

    private fun invalidateData() {
        val currentValue = state.value ?: return
        // A non-null dataFuture means loading has finished. Only then are filters compared and
        // initialScrollDone possibly reset. Otherwise just the filter types are reloaded, and the
        // scroll flag is left alone.
        if (currentValue.dataFuture != null) {
            applySelectedFilters()
            updateParticipation()
        } else {
            clearFilters()
            updateParticipation()
        }
    }

    private fun markInitialScrollDone() {
        val currentValue = state.value ?: return
        stateData.value = currentValue.copy(
            initialScrollDone = true
        )
    }

    /**
     * Preload sizes only go to the repository and leave the ViewModel state unchanged.
     */
    private fun updateFuturePreloadSize(preloadSize: Int) {
        scheduleRepository.setFuturePreloadSize(preloadSize)
    }

    private fun updatePastAndCurrentPreloadSize(preloadSize: Int) {
        scheduleRepository.setPastAndCurrentPreloadSize(preloadSize)
    }

    private fun createNewMeeting() {
        // Without a stored login, the login page opens instead of the editor.
        if (BackendHelper.isLoggedInStored()) {
            EditCalendarEntryActivity.startActivity(contextProvider.context)
        } else {
            pageManager.loginPageBuilder().build().openPage()
        }
    }

    private fun applySelectedFilters() {
        val currentValue = state.value ?: return
        val newSelectedFilterTypes = getSelectedScheduleFilters.loadFilterTypes()
        // Example: a stored flag of true with unchanged filters stays true. A null flag becomes
        // false whether or not the filters changed.
        val newSelection = newSelectedFilterTypes != currentValue.selectedFilterTypes
        // A changed filter set clears initialScrollDone so the list scrolls again. An unchanged
        // set keeps its current value.
        stateData.value = currentValue.copy(
            initialScrollDone = currentValue.initialScrollDone == true && !newSelection,
            selectedFilterTypes = newSelectedFilterTypes
        )
    }

    private fun clearFilters() {
        val currentValue = state.value ?: return
        stateData.value = currentValue.copy(
            selectedFilterTypes = getSelectedScheduleFilters.loadFilterTypes()
        )
    }

    private fun updateParticipation() {
        // Runs in viewModelScope, so a pending refresh is cancelled once the ViewModel is cleared.
        viewModelScope.launch {
            scheduleRepository.refreshParticipations()
        }
    }

    override fun onEvent(event: ScheduleEvent) {
        when (event) {
            is ScheduleEvent.CreateNewMeeting -> {
                createNewMeeting()
            }
            is ScheduleEvent.InvalidateData -> {
                invalidateData()
            }
            is ScheduleEvent.InitialScrollDone -> {
                markInitialScrollDone()
            }
            is ScheduleEvent.UpdateFutureItemsPreloadSize -> {
                updateFuturePreloadSize(event.size)
            }
            is ScheduleEvent.UpdatePastAndCurrentItemsPreloadSize -> {
                updatePastAndCurrentPreloadSize(event.size)
            }
        }
    }

    @Subscribe
    @Suppress("unused")
    fun onCalendarEntryDeletedEvent(event: CalendarEntryDeletedEvent) {
        updateParticipation()
        Log.d(TAG, "onCalendarEntryDeletedEvent: $event")
    }

    @Subscribe
    @Suppress("unused")
    fun onCalendarEntryParticipationStatusChangedEvent(event: CalendarEntryParticipationStatusChangedEvent) {
        updateParticipation()
        Log.d(TAG, "onCalendarEntryParticipationStatusChangedEvent: $event")
    }

    @Subscribe
    @Suppress("unused")
    fun onCalendarEntryUpdatedEvent(event: CalendarEntryUpdatedEvent) {
        updateParticipation()
        Log.d(TAG, "onCalendarEntryUpdatedEvent: $event")
    }

    companion object {
        private const val TAG = "ScheduleViewModel"
    }
}
