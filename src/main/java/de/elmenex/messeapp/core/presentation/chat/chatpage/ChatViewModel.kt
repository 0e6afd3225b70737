/*
 * Drives a chat screen for one conversation and publishes a ChatState through LiveData. On
 * creation it restores the conversation and opponent ids from the SavedStateHandle. With a
 * conversation id it loads the first page of messages and subscribes to new ones; with only an
 * opponent id it looks the conversation up first. Every interactor call returns a flow that is
 * collected in viewModelScope, and each emission hands its event to the state, copies the state
 * with new fields and assigns it back to uiState. Messages are kept in a sorted set, so loaded
 * pages and live messages merge in order, and any error caught from these flows resets the state
 * through clearInput.
 */
package de.elmenex.messeapp.core.presentation.chat.chatpage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.CreateMessageInteractor
import app.chat.GetConversationInteractor
import app.chat.LoadMessagesInteractor
import app.chat.SubscribeInteractor
import app.chat2.ChatState
import common.Resource
import app.state.Value
import de.elmenex.messeapp.core.business.domain.model.appsync.Message
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import match.backend.UserProfileStore
import java.util.SortedSet
import javax.inject.Inject
import kotlin.comparisons.naturalOrder

class ChatViewModel @Inject constructor(
    private val loadMessagesInteractor: LoadMessagesInteractor,
    private val subscribeInteractor: SubscribeInteractor,
    private val createMessageInteractor: CreateMessageInteractor,
    private val getConversationInteractor: GetConversationInteractor,
    private val savedStateHandle: SavedStateHandle,
    private val userProfileHelper: UserProfileStore
) : ViewModel() {

    /**
     * Null until it is restored or a conversation lookup returns one. While it is null, sending a
     * message goes through the opponent lookup instead.
     */
    private var conversationId: String? = null
    private var opponentId: String? = null

    private val uiState = MutableLiveData(ChatState())

    init {
        // The conversation id is set before the opponent id, so setOpponentId skips the lookup
        // when the conversation is already known.
        savedStateHandle.get<String>("conversationId")?.let { setConversationId(it) }
        savedStateHandle.get<String>("opponentId")?.let { setOpponentId(it) }

        conversationId?.let {
            loadInitialMessages(it)
            subscribeToConversation(it)
        }
    }

    fun getUiState(): LiveData<ChatState> = uiState

    /**
     * A non-null id is also written back to the SavedStateHandle so it survives process
     * recreation. A null id clears only the field.
     */
    private fun setConversationId(conversationId: String?) {
        this.conversationId = conversationId

        // save it in the saved state handle
        if (null != conversationId)
            savedStateHandle["conversationId"] = conversationId
    }

    private fun setOpponentId(opponentId: String?) {
        this.opponentId = opponentId

        // fetch existing conversation
        if (null != opponentId && null == conversationId) {
            fetchConversation(opponentId, false)
        }
    }

    private fun getCurrentUserId(): String {
        return userProfileHelper.requireUserProfile().requireId
    }

    private fun loadInitialMessages(conversationId: String) {
        loadMessages(conversationId, null)
    }

    private fun fetchConversation(opponentId: String, sendRequested: Boolean, messageContent: String? = null) {
        // sendRequested is true only when this is reached from a send. In that case messageContent
        // holds the text to post once a conversation id is available.
        getConversationInteractor.execute(getCurrentUserId(), opponentId, sendRequested)
            .onEach {
                var state = uiState.value ?: return@onEach
                state.consumeStateMessage(it.event)

                // Overwrites any earlier id, including with null when the emission carries no
                // data.
                setConversationId(it.data?.id)

                // if got no existing conversation,
                // do not load messages and subscribe to the conversation
                val conversationId = this.conversationId
                if (null == conversationId) {
                    // signal that it is sending, if so
                    state = state.copy(
                        isLoading = it.isLoading,
                        isSendingMessage = null != messageContent
                    )
                    uiState.value = state
                    return@onEach
                }

                // When a message is waiting, the initial page load is skipped and the subscription
                // posts the message instead.
                if (null == messageContent) {
                    // load the messages,
                    // then subscribe to the conversation
                    loadInitialMessages(conversationId)
                }

                subscribeToConversation(conversationId, messageContent)
            }
            .catch {
                clearInput()
            }
            .launchIn(viewModelScope)
    }

    private fun subscribeToConversation(conversationId: String, messageContent: String? = null) {
        subscribeInteractor.execute(conversationId)
            .onEach {
                var state = uiState.value ?: return@onEach
                state.consumeStateMessage(it.event)

                val payload = it.data

                // A payload-less emission while a message is pending re-enters handleEvent.
                // Because conversationId is set by now, the event goes straight to createMessage.
                if (null == payload && messageContent != null) {
                    // no payload yet, create the message now
                    handleEvent(ChatEvent.CreateMessage(messageContent))
                    return@onEach
                }

                if (null == payload) return@onEach

                // update the state
                state = state.copy(
                    isLoading = it.isLoading,
                    messages = addMessage(state.messages, payload)
                )

                uiState.value = state
            }
            .catch {
                clearInput()
            }
            .launchIn(viewModelScope)
    }

    private fun loadMessages(conversationId: String, nextToken: String?) {
        loadMessagesInteractor.execute(conversationId, nextToken)
            .onEach {
                var state = uiState.value ?: return@onEach
                state.consumeStateMessage(it.event)

                val messages = it.data

                // update the state
                state = state.copy(
                    isLoading = it.isLoading,
                    messages = addMessages(state.messages, messages?.items),
                    nextToken = messages?.nextToken
                )

                uiState.value = state
            }
            .catch {
                clearInput()
            }
            .launchIn(viewModelScope)
    }

    private fun createMessage(userId: String, conversationId: String, content: String) {
        createMessageInteractor.execute(userId, conversationId, content)
            .onEach {
                var state = uiState.value ?: return@onEach
                state.consumeStateMessage(it.event)

                // For example, an emission with isLoading true and no data gives failed false and
                // isSendingMessage true. A final emission with isLoading false and no data gives
                // failed true and keeps the content for a retry.
                val failed = !it.isLoading && null == it.data

                // update the state
                state = state.copy(
                    isSendingMessage = it.isLoading,
                    failedSendingMessage = Value(failed),
                    lastTriedMessageContent = if (failed) content else null
                )

                uiState.value = state
            }
            .catch {
                clearInput()
            }
            .launchIn(viewModelScope)
    }

    fun handleEvent(event: ChatEvent) {
        when (event) {
            is ChatEvent.Refresh -> {
                conversationId?.let { refreshMessages(it) }
            }
            is ChatEvent.CreateMessage -> {
                // A known conversation sends directly. Otherwise the opponent lookup runs with
                // sendRequested true and carries the text. If neither id is set, the event is
                // ignored.
                conversationId?.let { createMessage(getCurrentUserId(), it, event.content) }
                    ?: opponentId?.let { fetchConversation(it, true, event.content) }
            }
        }
    }

    /**
     * Copies the messages into a new naturalOrder TreeSet instead of changing the set held by the
     * current state. An element that compares equal to one already present is not added again.
     */
    private fun addMessage(messages: SortedSet<Message>, message: Message?): SortedSet<Message> =
        messages.toSortedSet(naturalOrder()).apply {
            message?.let { add(it) }
        }

    private fun addMessages(messages: SortedSet<Message>, newMessages: List<Message>?): SortedSet<Message> =
        messages.toSortedSet(naturalOrder()).apply {
            newMessages?.let { addAll(it) }
        }

    private fun refreshMessages(conversationId: String) {
        // Passes the stored nextToken, so each refresh asks for the page after the last one
        // loaded. A null token repeats the initial load.
        val currentState = uiState.value ?: return
        loadMessages(conversationId, currentState.nextToken)
    }

    private fun clearInput() {
        val state = uiState.value ?: return
        // resetState changes the current state object itself; a copy of it is then assigned, so
        // uiState holds a new instance.
        state.resetState()

        // update the state
        uiState.value = state.copy()
    }

    companion object
}
