/*
 * Drives a paged, filterable user picker: actions passed to handleEvent either load a page of
 * users through the interactor or flip one user's selection. Every change copies
 * PickUserListState, stores the copy in the private state field and publishes it through LiveData,
 * so the two stay in step. pageNumber counts loaded pages, and a LoadUsers action restarts it at
 * zero.
 */
package de.elmenex.messeapp.core.presentation.userpicker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import interactor.LoadUsersInteractor
import app.res.ResourceIds
import de.elmenex.messeapp.core.business.domain.model.appsync.User
import de.elmenex.messeapp.core.tools.AppUtils
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class PickUserListViewModel @dagger.assisted.AssistedInject constructor (
    private val loadUsersInteractor: LoadUsersInteractor,
    @dagger.assisted.Assisted private val selectedUsers: List<User>,
    @dagger.assisted.Assisted val maxSelectionCount: Int?
) : ViewModel() {

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(selectedUsers: List<User>, maxSelectionCount: Int?): PickUserListViewModel
    }

    companion object {
        /**
         * Builds a factory that ignores the requested class and always returns the assisted
         * instance, so it only suits this view model.
         */
        fun provideFactory(
            assistedFactory: AssistedFactory,
            selectedUsers: List<User>,
            maxSelectionCount: Int?
        ) = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = assistedFactory.create(selectedUsers, maxSelectionCount) as T
        }
    }

    private var pageNumber = 0
    private var state = PickUserListState(selectedUsers = selectedUsers)

    private val mutableStateLiveData = MutableLiveData(state)
    val stateLiveData: LiveData<PickUserListState> = mutableStateLiveData

    fun handleEvent(event: UserPickerAction) {
        when (event) {
            is UserPickerAction.LoadUsers -> refreshUsers(event.filter)
            is UserPickerAction.NextPage -> loadMoreUsers(event.filter)
            is UserPickerAction.ToggleUser -> toggleUserSelection(event.userId)
        }
    }

    private fun refreshUsers(filter: String?) {
        executeLoading(filter, true)
    }

    private fun loadMoreUsers(filter: String?) {
        executeLoading(filter, false)
    }

    private fun executeLoading(filter: String?, reset: Boolean) {
        if (reset) {
            pageNumber = 0
            // Cancels every coroutine in viewModelScope, including earlier load collections, so a
            // stale page cannot append to the list after a refresh.
            viewModelScope.coroutineContext.cancelChildren()
        }

        // The filter is not stored, so NextPage must carry the same filter as the LoadUsers that
        // started the list.
        loadUsersInteractor.execute(pageNumber, filter)
            .onEach { dataState ->
                dataState.data?.nextToken?.let {
                    // Advances once for each emission carrying a nextToken; the page this call
                    // requests was already fixed when execute was called.
                    pageNumber++
                }

                state.consumeStateMessage(dataState.event)

                val selectedIds = state.selectedUsers.map { it.id }
                // Marks entries that are already chosen; for example, with selected ids [a], an
                // incoming user a arrives selected.
                val usersNew = dataState.data?.items?.map {
                    SelectableUser(mergedUser = it.getHolder(), selected = selectedIds.contains(it.id))
                } ?: listOf()

                // An emission without data adds an empty list: on refresh it clears the shown
                // users, and otherwise it leaves them unchanged.
                val usersCombined = if (reset) usersNew else concatUserLists(state.queriedUsers, usersNew)

                state = state.copy(
                    hasMoreData = dataState.data?.nextToken != null,
                    queriedUsers = usersCombined,
                    isLoading = dataState.isLoading
                )

                mutableStateLiveData.value = state
            }.launchIn(viewModelScope)
    }

    private fun toggleUserSelection(userId: String?) {
        // Entries are matched by their matchProfile id, and an id that matches no entry leaves the
        // state untouched.
        val index = state.queriedUsers.indexOfFirst { it.mergedUser.matchProfile?.id == userId }
        if (index < 0) return
        val updatedUser = state.queriedUsers[index]
        val beforeUpdate = state.queriedUsers.subList(0, index)
        val afterUpdate = state.queriedUsers.subList(index + 1, state.queriedUsers.size)

        // Selection limit reached: report it instead of selecting another user
        if (maxSelectionCount != null && state.selectedUsers.size >= maxSelectionCount && !updatedUser.selected) {
            // Deselecting stays allowed at the limit; with maxSelectionCount 3 and three users
            // selected, tapping a fourth only queues this message.
            state.appendStateMessage {
                message().text(AppUtils.resFormatString(ResourceIds.maxSelectionReachedMessage, maxSelectionCount))
            }
            // The copy is published so that observers receive the state that holds the new
            // message.
            state = state.copy()
            mutableStateLiveData.value = state
            return
        }

        val updatedState = updatedUser.copy(selected = !updatedUser.selected)
        val newSelectedUsers = updateSelectedUsers(state.selectedUsers, updatedState)
        // Replaces only the toggled entry and keeps the list order.
        val combinedUsers = listOf(beforeUpdate, listOf(updatedState), afterUpdate).flatten()

        state = state.copy(
            selectedUsers = newSelectedUsers,
            queriedUsers = combinedUsers
        )
        mutableStateLiveData.value = state
    }

    private fun concatUserLists(queriedUsers: List<SelectableUser>, newUsers: List<SelectableUser>?) = queriedUsers.toMutableList().apply {
        newUsers?.let { addAll(it) }
    }

    /**
     * On select, adds the user only when toUser yields one; on deselect, removes every selected
     * user with the matching id.
     */
    private fun updateSelectedUsers(selectedUsers: List<User>, updatedState: SelectableUser) =
        selectedUsers.toMutableList().apply {
            if (updatedState.selected) {
                updatedState.mergedUser.toUser()?.let { add(it) }
            } else {
                removeAll { it.id == updatedState.mergedUser.matchProfile?.id }
            }
        }
}
