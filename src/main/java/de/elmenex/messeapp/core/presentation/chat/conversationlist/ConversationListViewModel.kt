/*
 * Loads the current user's conversations page by page into LiveData state. The first page loads on
 * construction and on Load, and LoadMore resumes from the stored next page token. Each flow
 * emission filters its page, merges it into the held items and publishes a copy of the state,
 * while a failure resets the state instead.
 */
package de.elmenex.messeapp.core.presentation.chat.conversationlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.elmenex.messeapp.core.business.domain.model.appsync.Conversation
import app.chat.LoadConversationsInteractor
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject
import match.backend.UserProfileStore as UserProfileHelper

class ConversationListViewModel
@Inject constructor(
    private val loadConversationsInteractor: LoadConversationsInteractor,
    private val userProfileHelper: UserProfileHelper
) : ViewModel() {

    private val state = MutableLiveData(ConversationListState())

    init {
        loadFirstPage()
    }

    private val userId: String
        get() {
            // Read anew on each access, including once per member inside the filter below.
            val userProfile = userProfileHelper.requireUserProfile()
            return userProfile.requireId
        }

    private fun loadFirstPage() {
        executeLoading(nextToken = null)
    }

    private fun loadNextPage() {
        // With no state yet there is no token to resume from, so nothing loads.
        val viewState = state.value ?: return
        executeLoading(viewState.nextToken)
    }

    private fun executeLoading(nextToken: String?) {
        loadConversationsInteractor.execute(userId, nextToken)
            .onEach { resource ->
                val viewState = state.value ?: return@onEach
                viewState.setLoading(resource.isLoading)

                // keep only conversations that include someone besides the current user
                val items =
                    resource.data?.items?.filter { it.members.any { user -> user.id != userId } }

                val merged = mergeConversations(viewState.items, items)

                state.value = viewState.copy(
                    isLoading = resource.isLoading,
                    nextToken = resource.data?.nextToken,
                    items = merged
                )
            }.catch {
                val viewState = state.value ?: return@catch
                // Clears the held state before publishing a copy so observers see the reset.
                viewState.reset()
                state.value = viewState.copy()
            }.launchIn(viewModelScope)
    }

    private fun mergeConversations(
        current: AppHelper<Conversation>,
        new: List<Conversation>?
    ): AppHelper<Conversation> {
        // Builds a fresh collection from the current items plus the new page, so Load adds to the
        // list rather than clearing it.
        return AppHelper<Conversation>(naturalOrder()).apply {
            addAll(current)
            if (new != null) insertAll(new)
        }
    }

    fun getState(): LiveData<ConversationListState> {
        return state
    }

    fun onEvent(event: ConversationListEvent) {
        when (event) {
            ConversationListEvent.Load -> loadFirstPage()
            ConversationListEvent.LoadMore -> loadNextPage()
        }
    }

    companion object
}
