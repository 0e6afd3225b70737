/*
 * Holds the picker page's state and answers its actions. onEvent routes loading, picking and
 * closing. Loaded items and the picked ids live in _state, which each change replaces with a copy
 * and posts to stateLiveData. Close results go through a buffered channel read as eventFlow, so
 * each result reaches one collector once. Single-select closes on the first pick, while
 * multi-select toggles ids until the page is closed.
 */
package de.elmenex.messeapp.core.presentation.itempicker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import viewmodels.BaseViewModel
import de.elmenex.messeapp.core.presentation.itempicker.model.PickableItem
import interactor.LoadCountriesInteractor
import app.languages.LoadLanguagesInteractor
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import itempicker.ClosePageResult
import itempicker.ItemType
import itempicker.PickItemAction
import itempicker.PickItemListState

class PickItemListViewModel @dagger.assisted.AssistedInject constructor(
    private val loadCountriesInteractor: LoadCountriesInteractor,
    private val loadLanguagesInteractor: LoadLanguagesInteractor,
    @dagger.assisted.Assisted private val multiSelect: Boolean,
    @dagger.assisted.Assisted private val type: ItemType,
    @dagger.assisted.Assisted private val selectedItemIds: List<String>,
) : BaseViewModel<PickItemAction>() {

    /**
     * The assisted preselected ids seed the picked set before any items are loaded.
     */
    private var _state: PickItemListState = PickItemListState(pickedItemIds = selectedItemIds)
    private val _stateLiveData: MutableLiveData<PickItemListState> = MutableLiveData(_state)
    val stateLiveData: LiveData<PickItemListState> = _stateLiveData

    /**
     * With BUFFERED, send suspends only when the buffer is full, and receiveAsFlow delivers each
     * result to a single collector.
     */
    private val _eventChannel: Channel<ClosePageResult> = Channel(Channel.BUFFERED)
    val eventFlow: Flow<ClosePageResult> = _eventChannel.receiveAsFlow()

    val isMultiSelect: Boolean
        get() = multiSelect

    override fun onEvent(event: PickItemAction) {
        when (event) {
            is PickItemAction.LoadItems -> loadItems(event.filter?.trim()?.lowercase())
            is PickItemAction.PickItem -> onItemPicked(event.item)
            // ClearItems is answered by closing the page with the result chosen in closePage.
            PickItemAction.ClearItems -> closePage()
        }
    }

    // Only multi-select returns the picked ids when the page is closed.
    private fun closePage(): Job = viewModelScope.launch {
        val result = when {
            isMultiSelect -> ClosePageResult.ClosePageSuccess(
                selectedItemIds = _state.pickedItemIds,
            )
            else -> ClosePageResult.ClosePageFailure
        }
        _eventChannel.send(result)
    }

    private var loadJob: Job? = null

    private fun loadItems(query: String?) {
        val flow = when (type) {
            ItemType.COUNTRY -> loadCountriesInteractor.loadCountries(query)
            ItemType.LANGUAGE -> loadLanguagesInteractor.loadLanguages(query)
        }

        // Each call cancels the previous collection and starts a new one in viewModelScope.
        loadJob?.cancel()
        // Each emission replaces both the loading flag and the list; a resource with null data
        // sets an empty list rather than keeping the previous one.
        loadJob = flow.onEach { resource ->
            _state.consumeStateMessage(resource.event)
            _state = _state.copy(
                isLoading = resource.isLoading,
                queriedItems = resource.data?.toMutableList() ?: mutableListOf(),
            )
            // postValue may be called from any thread; values posted before the main thread
            // handles them can be merged, so observers may see only the latest.
            _stateLiveData.postValue(_state)
        }.launchIn(viewModelScope)
    }

    private fun onItemPicked(item: PickableItem) {
        val itemId = item.id
        when {
            multiSelect -> toggleItemSelection(itemId)
            else -> pickItemSingleSelect(itemId)
        }
    }

    /**
     * Toggles one id: with picked [a, b], picking b gives [a] and picking c gives [a, b, c].
     */
    private fun toggleItemSelection(itemId: String) {
        _state = _state.copy(
            pickedItemIds = when {
                _state.pickedItemIds.contains(itemId) -> _state.pickedItemIds - itemId
                else -> _state.pickedItemIds + itemId
            }
        )
        _stateLiveData.postValue(_state)
    }

    /**
     * Ignores the picked set and closes at once with only this id.
     */
    private fun pickItemSingleSelect(itemId: String): Job = viewModelScope.launch {
        _eventChannel.send(
            ClosePageResult.ClosePageSuccess(selectedItemIds = listOf(itemId))
        )
    }

    /**
     * Takes the three runtime arguments; the interactors are injected.
     */
    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(type: ItemType, multiSelect: Boolean, selectedItemIds: List<String>): PickItemListViewModel
    }

    companion object {
        /**
         * The returned factory ignores modelClass and always builds a PickItemListViewModel, so
         * the unchecked cast holds only when that class is requested.
         */
        fun provideFactory(
            assistedFactory: AssistedFactory,
            type: ItemType,
            multiSelect: Boolean,
            selectedItemIds: List<String>,
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return assistedFactory.create(
                        type = type,
                        multiSelect = multiSelect,
                        selectedItemIds = selectedItemIds,
                    ) as T
                }
            }
        }
    }
}
