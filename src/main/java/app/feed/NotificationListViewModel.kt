/*
 * Loads the notifications of one tab, turns the repository's domain records into UI items and
 * publishes them through LiveData. Events from handleEvent lead to a refresh, a next-page load or
 * click handling. Both loads go through executeLoading, which marks the state as loading and then
 * either fetches a page from the repository or observes the local store. The private state
 * variable is the working copy, and publishState copies it into the LiveData after each change.
 * currentJob holds the local-store observation so that a new load can cancel it.
 */
package app.feed

import android.annotation.SuppressLint
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.category2.RelativeTimeFormatter
import app.interests2.LoginChecker
import app.model.readstate.ReadState
import app.model2.Result
import app.notification.LoadState as LoadState2
import app.notification.NotificationListEvent
import app.notification.NotificationListState
import app.notification.NotificationLogoUiDto
import app.notification.NotificationTab
import app.notification.NotificationUiDto
import app.notification2.NotificationDomainDto
import app.notification2.NotificationSource
import app.res.DrawableIds
import de.elmenex.messeapp.core.tools.ActionFactory
import de.elmenex.messeapp.core.tools.Either
import de.elmenex.messeapp.core.tracking.AnalyticsTracker
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import viewmodels.BaseViewModel
import notification.repository.NotificationRepository

class NotificationListViewModel @AssistedInject constructor(
    private val notificationRepository: NotificationRepository,
    private val actionHandler: ActionFactory,
    private val isLoggedIn: LoginChecker,
    private val formatRelativeTime: RelativeTimeFormatter,
    @Assisted private val type: NotificationTab
) : BaseViewModel<NotificationListEvent>() {

    /**
     * Appends the new items after the old ones without removing duplicates. A null newList yields
     * an unchanged copy of oldList.
     */
    private fun mergeItems(
        oldList: List<NotificationUiDto>,
        newList: List<NotificationUiDto>?
    ): List<NotificationUiDto> =
        oldList.toMutableList().also { list ->
            newList?.also { list.addAll(it) }
        }

    private fun executeLoading(token: String?) = viewModelScope.launch {
        // Stops any local-store collection started by loadLocalNotifications, so an old flow can
        // no longer overwrite the state of this load.
        currentJob?.cancel()

        state = state.copy(loadingState = LoadState2.LOADING)
        // Published before the work starts so the UI can show the loading state while the request
        // runs.
        publishState()

        // personal notifications without a login come from the local store only
        if (!isLoggedIn.isLoggedIn() && type == NotificationTab.PERSONAL) {
            // This path starts a flow and returns at once, so the publish at the end republishes
            // the LOADING state and the flow's emissions publish later.
            loadLocalNotifications(false)
        } else {
            fetchRemoteNotifications(token)
        }

        publishState()
    }

    private suspend fun fetchRemoteNotifications(token: String?) {
        // The tab decides the source; the personal tab passes true as the second argument to
        // fetchLocalNotifications.
        val result = when (type) {
            NotificationTab.PERSONAL -> {
                notificationRepository.fetchLocalNotifications(token, true)
            }

            NotificationTab.ANNOUNCEMENTS -> {
                notificationRepository.fetchRemoteNotifications(token)
            }
        }

        when (result) {
            is Result.Success -> {
                // With a token the page is appended: 20 shown items plus a page of 10 give 30.
                // Without a token the page replaces the list.
                state = state.copy(
                    loadingState = LoadState2.DONE,
                    nextToken = result.value.nextToken,
                    notifications = result.value.items
                        .map { toNotificationItem(notification = it) }
                        .let { newItems ->
                            if (token != null) {
                                mergeItems(
                                    oldList = state.notifications,
                                    newList = newItems
                                )
                            } else {
                                newItems
                            }
                        }
                )
            }

            is Result.Failure -> {
                Log.e(
                    "NotificationListViewModel",
                    "Error fetching $type notifications: ${result.error.describe()}"
                )
                // On failure the personal tab falls back to the local store marked OFFLINE. The
                // other tab keeps the current list and token when a next page fails, and clears
                // both when a refresh fails.
                if (type == NotificationTab.PERSONAL) {
                    loadLocalNotifications(true)
                } else {
                    state = state.copy(
                        loadingState = LoadState2.ERROR,
                        nextToken = if (token != null) state.nextToken else null,
                        notifications = if (token != null) state.notifications else emptyList()
                    )
                }
            }
        }
    }

    /**
     * Set only by loadLocalNotifications and cancelled at the start of every load.
     */
    private var currentJob: Job? = null

    /**
     * Copied with copy() on every change and never mutated in place.
     */
    private var state = NotificationListState()

    private val mutableState = MutableLiveData(state)
    val stateLiveData: LiveData<NotificationListState> = mutableState

    private fun refresh() {
        executeLoading(null)
    }

    private fun loadMore() {
        // If the last page had no nextToken, this passes null, which reloads from the start and
        // replaces the list.
        val currentState = stateLiveData.value ?: return
        executeLoading(currentState.nextToken)
    }

    private fun loadLocalNotifications(isOffline: Boolean) {
        // Each emission of the store rebuilds the whole list; nextToken is cleared because the
        // local list has no further pages.
        currentJob = notificationRepository.observeNotifications()
            .onEach { notifications ->
                val listUiItems = notifications.map { toNotificationItem(it) }

                // unread notifications count as seen once they are shown
                notifications.filter { it.readStatus == ReadState.UNREAD }.map {
                    // Status updates are requested for every unread item in each emission before
                    // the new state is published.
                    notificationRepository.updateNotificationStatus(it.id, ReadState.SEEN)
                }

                state = state.copy(
                    loadingState = if (isOffline) LoadState2.OFFLINE else LoadState2.DONE,
                    nextToken = null,
                    notifications = listUiItems
                )

                publishState()
            }
            .launchIn(viewModelScope)
    }

    private suspend fun handleMarkNotificationAsRead(notification: NotificationUiDto) {
        // A failed update is only logged; the item below is still shown as read.
        val result = notificationRepository.updateNotificationStatus(notification.id, ReadState.READ)
        if(result is Result.Failure) {
            Log.i(
                "NotificationListViewModel",
                "Updating notification isRead status failed: ${result.error.describe()}"
            )
        }

        state = state.copy(
            notifications = state.notifications.map {
                // Matches by whole-object equality, so an item whose fields changed after the
                // click is not updated.
                if (it == notification) {
                    it.copy(isRead = true)
                } else {
                    // keep original value
                    it
                }
            }
        )

        publishState()
    }

    /**
     * Logs an analytics event, marks the item read if needed, then builds its action if it has an
     * action type.
     */
    private fun handleOnNotificationClick(notification: NotificationUiDto) = viewModelScope.launch {
        AnalyticsTracker.getInstance().logActionEvent(
            AnalyticsTracker.ScreenType.NOTIFICATION.toString(),
            "notification${notification.id}",
            AnalyticsTracker.ContentType.NOTIFICATION.toString(),
            null
        )
        // Items with isRead null (plain-text ones) are skipped, as are items already read.
        if(notification.isRead == false) {
            handleMarkNotificationAsRead(notification)
        }

        val actionType = notification.actionType ?: return@launch

        actionHandler.buildAction(
            label = "NotificationList",
            url = null,
            actionType = actionType,
            value = notification.actionParam,
        )
    }

    private fun publishState() {
        // LiveData.value must be set on the main thread; the callers here run in viewModelScope.
        mutableState.value = state
    }

    /**
     * Only LOCAL notifications get a logo from a drawable resource. isRead is null for PLAIN_TEXT
     * and otherwise true only for READ, so SEEN items show as unread.
     */
    @SuppressLint("ResourceType")
    private fun toNotificationItem(notification: NotificationDomainDto): NotificationUiDto =
        NotificationUiDto(
            id = notification.id,
            text = notification.text,
            time = formatRelativeTime.formatTimeAgo(notification.timestamp.time),
            logo = when (notification.type) {
                NotificationSource.LOCAL -> NotificationLogoUiDto(
                    logoResIdOrUrl = Either.Left(
                        DrawableIds.localNotificationLogo))

                else -> null
            },
            actionType = notification.actionType,
            actionParam = notification.actionParam,
            isRead = when (notification.type) {
                NotificationSource.PLAIN_TEXT -> null
                else -> notification.readStatus == ReadState.READ
            }
        )

    /**
     * Maps each UI event to its handler; a load event always starts again from the first page.
     */
    override fun handleEvent(event: NotificationListEvent) {
        when(event) {
            is NotificationListEvent.LoadNotifications -> refresh()
            is NotificationListEvent.NextPage -> loadMore()
            is NotificationListEvent.OnNotificationClick -> handleOnNotificationClick(event.notification)
        }
    }

    /**
     * Lets the tab be given at creation time while the other dependencies are injected.
     */
    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(type: NotificationTab): NotificationListViewModel
    }

    companion object {
        /**
         * Wraps the assisted factory for ViewModelProvider; the cast assumes the requested class
         * is NotificationListViewModel.
         */
        fun provideFactory(
            assistedFactory: AssistedFactory,
            type: NotificationTab
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return assistedFactory.create(type) as T
            }
        }
    }
}
