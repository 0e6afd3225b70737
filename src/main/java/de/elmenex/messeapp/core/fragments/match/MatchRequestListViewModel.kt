/*
 * Backs a paged, searchable list of incoming match requests for people and exhibitors. The list
 * state lives in a single immutable MatchRequestListState. Every change goes through updateState,
 * which replaces that state and posts it to LiveData, and the UI reads the result as sections. UI
 * events arrive through handleEvent and fan out to paging, search, reload, cell-click and
 * accept/suspend/cancel handlers. Those handlers call BackendHelper and then patch single list
 * items by id. EventBus connection events registered in init keep the list in sync with changes
 * made on other screens.
 */
package de.elmenex.messeapp.core.fragments.match

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.exhibitor.Exhibitor
import app.extensions.DialogClickHandler
import app.extensions.asSuspendableBuilder
import app.model3.MatchEntity
import app.persons.ExhibitorItem
import app.persons.SotUserItem
import app.res.ResourceIds
import app.config.ScreenHost
import de.elmenex.messeapp.core.match.data.MatchConnectionStatus
import events.MatchConnectionRequestSuccessfulEvent
import javax.inject.Inject
import viewmodels.BaseViewModel
import match.backend.BackendHelper
import match.backend.DeleteOrgaConnectionAction
import match.backend.MatchApiClient.ConnectionAction
import match.backend.MatchApiClient.MatchItemType
import match.backend.MatchItemsPage
import selnorio.ListItemType
import actions.AppComponent
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MatchRequestListViewModel @Inject constructor(
    private val pageManager: AppComponent,
    private val contextProvider: ScreenHost
) : BaseViewModel<MatchRequestListEvent>() {

    /**
     * Page index sent with the next fetch; refresh resets it to 0 and onLoadMore advances it from
     * state.page.
     */
    private var currentPage = 0
    /**
     * Authoritative copy of the UI state, read synchronously by every handler; the LiveData below
     * only mirrors it.
     */
    private var state = MatchRequestListState()
    private val stateLiveData: MutableLiveData<MatchRequestListState> = MutableLiveData(state)
    /**
     * Recomputed from the whole state each time a new state is posted, so the UI never sees a
     * partial list.
     */
    val uiStatus = stateLiveData.map { it.toSections() }

    /**
     * One-off UI signals such as RequestFailed; the buffer lets send return without waiting for a
     * collector unless the buffer is full.
     */
    private val actionChannel = Channel<MatchRequestState>(Channel.BUFFERED)
    val actionFlow = actionChannel.receiveAsFlow()

    /**
     * The subscriber must be registered here and removed in onCleared; the first page (currentPage
     * 0, empty filter) loads as soon as the view model is created.
     */
    init {
        EventBus.getDefault().register(this)
        fetchNextPage()
    }

    /**
     * Takes the first letter of the first and last space-separated words, upper-cased; for example
     * "ab cd ef" gives "AE", "ab" gives "A", and "" or a trailing space adds nothing for the
     * missing part.
     */
    private fun buildInitials(name: String): String {
        val parts = name.split(" ")
        val initials = StringBuilder()
        initials.append(parts[0].firstOrNull()?.toString()?.uppercase() ?: "")
        if (parts.size != 1) {
            initials.append(parts.last().takeUnless { it.isBlank() }?.first()?.toString()?.uppercase() ?: "")
        }
        return initials.toString()
    }

    /**
     * Marks the item as loading, calls the backend for its type, then resolves the item from the
     * returned status.
     */
    private suspend fun doAction(actionEvent: MatchRequestListEvent.ActionButtonClickEvent) {
        updateRequestItem(actionEvent.requestItem) {
            it.copy(loading = true)
        }

        val status = when (actionEvent.requestItem.type) {
            ListItemType.PERSON -> {
                BackendHelper.requestSotUserConnection(
                    actionEvent.requestItem.id,
                    actionEvent.responseType
                )?.connectionStatus
            }

            ListItemType.EXHIBITOR -> {
                val isAccessAllowed = DeleteOrgaConnectionAction(actionEvent.requestItem.id)()
                if (isAccessAllowed) MatchConnectionStatus.UNRELATED else MatchItemType.REQUESTED
            }
        }

        // Final statuses hide the row. A null result (no response) emits RequestFailed and stops
        // the spinner. Any other status leaves the row visible with an UNDEFINED connection state.
        when (status) {
            MatchConnectionStatus.CONNECTED,
            MatchConnectionStatus.UNRELATED,
            MatchConnectionStatus.IGNORED -> updateRequestItem(actionEvent.requestItem) {
                it.copy(isVisible = false)
            }

            null -> {
                actionChannel.send(MatchRequestState.RequestFailed)
                updateRequestItem(actionEvent.requestItem) {
                    it.copy(loading = false)
                }
            }

            else -> updateRequestItem(actionEvent.requestItem) {
                it.copy(loading = false, connectionState = MatchConnectionStatus.UNDEFINED)
            }
        }
    }

    /**
     * Clears any earlier error and shows loading before the request; on an exception it sets
     * isError, ends loading and returns before the success path runs.
     */
    private fun fetchNextPage() = viewModelScope.launch {
        updateState { it.copy(isError = false, isLoading = true) }

        try {
            val queryResults = BackendHelper.fetchMatchItems(
                matchItemType = MatchItemType.REQUESTED,
                page = currentPage,
                pageSize = 25,
                query = state.searchFilter
            )

            // Merging happens before loading is cleared, so observers never see a finished load
            // with the old list.
            mergeResults(queryResults)
        } catch (e: Exception) {
            updateState { it.copy(isError = true, isLoading = false) }
            return@launch
        }

        updateState { it.copy(isLoading = false) }
    }

    /**
     * Runs inside viewModelScope because doAction and the dialog await both suspend. Action types
     * other than the three handled here are ignored.
     */
    private fun onActionButtonClick(actionEvent: MatchRequestListEvent.ActionButtonClickEvent) {
        viewModelScope.launch {
            when (actionEvent.responseType) {
                ConnectionAction.ACCEPT -> {
                    doAction(actionEvent)
                }

                ConnectionAction.SUSPEND -> {
                    // In both dialogs the negative button is the confirm action that runs
                    // doAction, while the positive button only closes the dialog.
                    AlertDialog.Builder(contextProvider.context).asSuspendableBuilder()
                        .setTitle(ResourceIds.suspendRequestDialogTitle)
                        .setMessage(ResourceIds.suspendRequestDialogMessage)
                        .setPositiveButton(ResourceIds.suspendRequestDialogDismissButton, DialogClickHandler { _, _ -> })
                        .setNegativeButton(ResourceIds.suspendRequestDialogConfirmButton, DialogClickHandler { _, _ ->
                            doAction(actionEvent)
                        }).await()
                }

                ConnectionAction.CANCEL -> {
                    AlertDialog.Builder(contextProvider.context).asSuspendableBuilder()
                        .setTitle(ResourceIds.cancelRequestDialogTitle)
                        .setMessage(ResourceIds.cancelRequestDialogMessage)
                        .setPositiveButton(ResourceIds.cancelRequestDialogDismissButton, DialogClickHandler { _, _ -> })
                        .setNegativeButton(ResourceIds.cancelRequestDialogConfirmButton, DialogClickHandler { _, _ ->
                            doAction(actionEvent)
                        }).await()
                }

                else -> {}
            }

        }
    }

    /**
     * Opens the detail page for the clicked item. Only person items are also marked as viewed
     * locally and on the backend.
     */
    private fun onRequestRemoved(event: MatchRequestListEvent.CellItemClickEvent) {
        when (event.requestItem.type) {

            ListItemType.PERSON -> {
                pageManager.personPageBuilder().setPersonId(event.requestItem.id).getValue().open()
                dismissRequest(event)
            }

            ListItemType.EXHIBITOR -> {
                pageManager.exhibitorPageBuilder().setExhibitorId(event.requestItem.id).getValue().open()
            }
        }
    }

    private fun onLoadMore() {
        // currentPage is advanced before the fetch is launched, which reads it at once, and its new
        // value comes from state.page, which mergeResults fills from the response's limit field.
        currentPage = state.page + 1
        fetchNextPage()
    }

    /**
     * Setting requestElements to null makes the next mergeResults start from an empty list instead
     * of appending to the old results.
     */
    private fun refresh() {
        currentPage = 0
        updateState {
            it.copy(
                requestElements = null,
                isError = false,
            )
        }
        fetchNextPage()
    }

    private fun onSearchChanged(event: MatchRequestListEvent.SearchEvent) {
        // An unchanged query skips the reload; a null query is stored as "", so a null query
        // compared against a stored "" still reloads.
        if (state.searchFilter == event.query)
            return

        updateState {
            it.copy(
                searchFilter = event.query ?: ""
            )

        }
        refresh()
    }

    /**
     * Unknown item types are dropped. New items are appended after existing ones, and distinctBy
     * keeps the first item with each id, so an item already in the list wins over a duplicate from
     * a later page.
     */
    private fun mergeResults(results: MatchItemsPage) {
        var items = state.requestElements ?: emptyList()

        val mappedItems = results.matchItems.mapNotNull { item ->
            when (item) {

                is SotUserItem -> {
                    // The cast assumes every SotUserItem carries a MatchEntity; any other value
                    // throws, which fetchNextPage catches and shows as an error.
                    val person = item.value as MatchEntity

                    MatchRequestListItem.MatchRequestItem(
                        id = person.realmId,
                        title = person.displayName ?: "",
                        initials = buildInitials(person.displayName ?: ""),
                        subtitle = person.company ?: "",
                        pictureUrl = person.logoUrl,
                        loading = false,
                        connectionState = person.connectionStatus ?: MatchConnectionStatus.UNDEFINED,
                        type = ListItemType.PERSON,
                        group = item.flags,
                        isViewed = person.myConnectionViewed,
                        isVisible = true,
                    )
                }

                is ExhibitorItem -> {
                    val exhibitor = item.value as Exhibitor

                    MatchRequestListItem.MatchRequestItem(
                        id = exhibitor.realmId,
                        title = exhibitor.name ?: "",
                        initials = buildInitials(exhibitor.name ?: ""),
                        subtitle = exhibitor.contactName ?: "",
                        pictureUrl = exhibitor.logoUrl,
                        loading = false,
                        connectionState = exhibitor.connectionStatus,
                        type = ListItemType.EXHIBITOR,
                        group = item.flags,
                        isViewed = true,
                        isVisible = true
                    )
                }

                else -> {
                    null
                }
            }
        }

        if (mappedItems.isNotEmpty()) {
            items = (items + mappedItems).distinctBy { item -> item.id }
        }

        // Even an empty page updates the paging fields and turns a null list into an empty one.
        updateState {
            it.copy(
                requestElements = items,
                hasNextPage = results.hasMore,
                unviewedCount = results.offset,
                page = results.limit
            )
        }
    }

    /**
     * Swaps one item, matched by id, for the result of onUpdate at the same position, keeping the
     * list order. If the list is null or has no item with that id, nothing happens.
     */
    private fun updateRequestItem(
        requestItem: MatchRequestListItem.MatchRequestItem,
        onUpdate: (MatchRequestListItem.MatchRequestItem) -> MatchRequestListItem.MatchRequestItem
    ) {
        val itemToUpdate =
            state.requestElements?.firstOrNull { it.id == requestItem.id } ?: return

        val index = state.requestElements?.indexOf(itemToUpdate) ?: return

        if (index < 0) return

        val item = onUpdate(itemToUpdate)

        val requestList = state.requestElements?.toMutableList()

        requestList ?: return

        requestList.removeAt(index)
        requestList.add(index, item)

        updateState { it.copy(requestElements = requestList) }
    }

    /**
     * The state field changes at once, so later reads in the same handler see it. postValue may
     * merge several quick updates, but each posted value is a complete state, so only intermediate
     * frames are skipped.
     */
    private fun updateState(updater: (MatchRequestListState) -> MatchRequestListState) {
        state = updater(state)
        stateLiveData.postValue(state)
    }

    private fun dismissRequest(event: MatchRequestListEvent.CellItemClickEvent) {
        updateRequestItem(event.requestItem) {
            it.copy(isViewed = true)
        }
        // Fire-and-forget: the local viewed flag is already set, whether or not this backend call
        // succeeds.
        viewModelScope.launch { BackendHelper.markProfileViewed(event.requestItem.id) }
    }

    override fun handleEvent(event: MatchRequestListEvent) {
        when (event) {
            is MatchRequestListEvent.ActionButtonClickEvent -> onActionButtonClick(event)
            is MatchRequestListEvent.FetchNextPageEvent -> onLoadMore()
            is MatchRequestListEvent.ReloadPageEvent -> refresh()
            is MatchRequestListEvent.SearchEvent -> onSearchChanged(event)
            is MatchRequestListEvent.CellItemClickEvent -> onRequestRemoved(event)
        }
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Keeps the list in sync with connection changes made elsewhere. Final statuses hide the
     * matching row, while a new request or open request reloads the list from page 0. Events for
     * ids not in the list are ignored.
     */
    @Subscribe
    fun onPersonConnectionRequestSuccessfulEvent(event: MatchConnectionRequestSuccessfulEvent) {
        when (event.connectionStatus) {
            MatchConnectionStatus.CONNECTED,
            MatchConnectionStatus.IGNORED,
            MatchConnectionStatus.UNRELATED -> {
                val item =
                    state.requestElements?.firstOrNull { it.id == event.targetId } ?: return
                updateRequestItem(item) {
                    it.copy(
                        connectionState = event.connectionStatus,
                        isVisible = false
                    )
                }
            }
            MatchConnectionStatus.REQUESTED,
            MatchConnectionStatus.OPENREQUEST -> refresh()
            else -> {

            }
        }
    }

    companion object
}
