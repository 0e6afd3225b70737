/*
 * Drives the location picker: view events either start a search or record the picked location, and
 * both paths copy the private state snapshot and publish it on liveState. Searches collect the
 * interactor's flow in viewModelScope, keeping only the newest collection alive, and each emission
 * rebuilds the list with the typed query appended as a last row.
 */
package de.elmenex.messeapp.core.presentation.locationpicker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import de.elmenex.messeapp.core.business.domain.model.appsync.Location
import de.elmenex.messeapp.core.tools.ActionType
import locationpicker.load.LoadLocationsInteractor
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

class PickLocationListViewModel @AssistedInject internal constructor(
    private val loadLocationsInteractor: LoadLocationsInteractor,
    @Assisted val initialLocation: Location?,
) : ViewModel() {
    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(location: Location?): PickLocationListViewModel
    }

    companion object {
        /**
         * Wraps the assisted factory for ViewModelProvider; it ignores modelClass and always
         * builds this ViewModel with the given location, cast to T.
         */
        fun createFactory(assistedFactory: AssistedFactory, location: Location?) =
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return assistedFactory.create(location) as T
                }
            }
    }

    /**
     * Source of truth for the screen; each change copies it, then pushes the copy to mutableState.
     */
    private var state = PickLocationListState()
    private val mutableState = MutableLiveData(state)
    val liveState: LiveData<PickLocationListState> = mutableState

    /**
     * Kept so a new search cancels the old collection and stale results cannot overwrite newer
     * ones.
     */
    private var loadJob: Job? = null

    /**
     * Handles an [EventKind] sent from the view.
     */
    fun onEvent(event: EventKind) {
        when (event) {
            is EventKind.SearchTermChanged -> loadLocations(event.query?.trim()?.toString())
            is EventKind.LocationPicked -> updateLocation(event.location)
        }
    }

    /**
     * Each call cancels the previous collection and starts its own in viewModelScope, which ends
     * when the ViewModel is cleared.
     */
    private fun loadLocations(search: String?) {
        loadJob?.cancel()
        loadJob = loadLocationsInteractor.execute(search).onEach { dataState ->
            state.consumeStateMessage(dataState.event)

            if (initialLocation?.actionParam != null) {
                // Only reads the action type; the value is not used.
                initialLocation.actionType
                ActionType.Companion
            }

            // toMutableList copies, so appending the query row leaves the interactor's list
            // untouched; null data yields an empty list.
            val listItems: MutableList<LocationListItem> =
                dataState.data?.toMutableList() ?: ArrayList()
            if (!search.isNullOrBlank()) {
                // Caps the query row at 100 characters: a 150-character query keeps 99 plus an
                // ellipsis, while a 100-character one shows unchanged.
                val title = search.take(100)
                val searchQueryItem = SearchQueryItem(
                    title = if (title.length < search.length) "${title.dropLast(1)}…" else title,
                )
                listItems.add(searchQueryItem)
            }

            state = state.copy(
                isLoading = dataState.isLoading,
                queriedLocations = listItems,
            )
            mutableState.value = state
        }.launchIn(viewModelScope)
    }

    private fun updateLocation(location: Location?) {
        state = state.copy(pickedLocation = location)
        mutableState.value = state
    }
}
