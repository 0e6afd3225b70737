/*
 * Holds the on/off state of four appointment-status filters for the schedule. The list is built
 * from the stored selection when the view model is created and exposed read-only through
 * getStateData. It changes only through onEvent: clicking an item flips it, and reset clears all.
 * Each change saves the selected statuses through the saver first, then posts a new state copy.
 */
package de.elmenex.messeapp.core.presentation.appointments.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.appointment.AppointmentStatus
import viewmodels.BaseViewModel
import app.filter.FilterEvent
import app.filter.ScheduleFilterItem
import app.filter.ScheduleFilterState
import app.res.ResourceIds
import de.elmenex.messeapp.core.tools.AppUtils
import javax.inject.Inject
import schedule.filter.ScheduleFilterLoader
import schedule.filter.ScheduleFilterSaver

class ScheduleFilterViewModel @Inject constructor(
    private val setSelectedScheduleFilters: ScheduleFilterSaver,
    private val getSelectedScheduleFilters: ScheduleFilterLoader,
) : BaseViewModel<FilterEvent>() {

    /**
     * Runs during construction, so the loader is read once per view model; later changes are kept
     * here, not reloaded.
     */
    private val stateData = MutableLiveData(ScheduleFilterState(items = buildFilterItems()))

    private fun buildFilterItems(): List<ScheduleFilterItem> {
        val selectedFilters = getSelectedScheduleFilters.loadFilterTypes()

        // List order fixes display order; an item starts selected only if its status is in the
        // stored list, so an empty store shows all four off.
        return listOf(
            ScheduleFilterItem(
                title = AppUtils.resString(ResourceIds.scheduleFilterAccepted),
                selected = selectedFilters.contains(AppointmentStatus.ACCEPTED),
                type = AppointmentStatus.ACCEPTED,
            ),
            ScheduleFilterItem(
                title = AppUtils.resString(ResourceIds.scheduleFilterRequested),
                selected = selectedFilters.contains(AppointmentStatus.REQUESTED),
                type = AppointmentStatus.REQUESTED,
            ),
            ScheduleFilterItem(
                title = AppUtils.resString(ResourceIds.scheduleFilterDeclined),
                selected = selectedFilters.contains(AppointmentStatus.DECLINED),
                type = AppointmentStatus.DECLINED,
            ),
            ScheduleFilterItem(
                title = AppUtils.resString(ResourceIds.scheduleFilterTentative),
                selected = selectedFilters.contains(AppointmentStatus.TENTATIVE),
                type = AppointmentStatus.TENTATIVE,
            ),
        )
    }

    private fun toggleFilter(item: ScheduleFilterItem) {
        val data = stateData.value ?: return

        val newItems = data.items.map {
            // Matches by equality with the clicked item, and each type appears once, so at most
            // one item flips. E.g. with ACCEPTED and DECLINED selected, clicking DECLINED saves
            // [ACCEPTED].
            if (it == item) it.copy(selected = !item.selected) else it
        }

        // Persist only the types that remain selected
        val newTypes = newItems.filter { it.selected }.map { it.type }
        setSelectedScheduleFilters.saveFilterTypes(newTypes)

        stateData.postValue(data.copy(items = newItems))
    }

    private fun resetFilters() {
        val data = stateData.value ?: return

        // Stores the same empty list that toggling every item off would store.
        setSelectedScheduleFilters.saveFilterTypes(emptyList())

        val items = data.items.map { it.copy(selected = false) }
        stateData.postValue(data.copy(items = items))
    }

    fun getStateData(): LiveData<ScheduleFilterState> {
        return stateData
    }

    override fun onEvent(event: FilterEvent) {
        when (event) {
            is FilterEvent.OnFilterClicked -> toggleFilter(event.item)
            FilterEvent.OnResetAllFiltersClicked -> resetFilters()
        }
    }
}
