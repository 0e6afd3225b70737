/*
 * Turns notification pager actions into one-shot screen events: onEvent dispatches each action,
 * the page handlers rewrite a shared selected position and send it as a SelectPage event, and
 * close requests send ClosePage, all through a buffered channel exposed as effects. The tab list
 * is fixed at construction from the geofencing status, and all position arithmetic wraps or clamps
 * against it.
 */
package de.elmenex.messeapp.core.feature.notification.presentation

import androidx.lifecycle.viewModelScope
import viewmodels.BaseViewModel
import app.geofence2.GeoFencingStatus
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.notification.NotificationAction
import app.notification.NotificationEvent
import app.notification.NotificationListsPageUIState
import app.notification.NotificationTab

class NotificationListsViewModel @Inject constructor(
    showPersonalNotificationTab: GeoFencingStatus,
) : BaseViewModel<NotificationAction>() {

    override fun onEvent(event: NotificationAction) {
        when (event) {
            NotificationAction.NextPage -> nextPage()
            NotificationAction.PreviousPage -> previousPage()
            is NotificationAction.Close -> handle(event)
            is NotificationAction.SelectPage -> onPageSelected(nextAction = event)
        }
    }

    /**
     * Starts at 0; every page handler rewrites it before sending an event.
     */
    private val selectedPage = NotificationListsPageUIState(0)

    /**
     * Never empty, so lastIndex is 0 or 1 and every wrap or clamp below yields a valid tab.
     */
    val pageTypes: List<NotificationTab> = if (showPersonalNotificationTab.isGeoFencingActive()) {
        listOf(NotificationTab.PERSONAL, NotificationTab.ANNOUNCEMENTS)
    } else {
        listOf(NotificationTab.ANNOUNCEMENTS)
    }

    private val effectChannel = Channel<NotificationEvent>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to one collector only, and BUFFERED lets sends queue while
     * nobody is collecting.
     */
    val effects: Flow<NotificationEvent> = effectChannel.receiveAsFlow()

    // Wraps around to the first page after the last one
    private fun nextPage() {
        // With two tabs, position 1 becomes 0 and position 0 becomes 1; with one tab it stays 0.
        selectedPage.currentPagePosition = when {
            selectedPage.currentPagePosition >= pageTypes.lastIndex -> 0
            else -> selectedPage.currentPagePosition + 1
        }
        sendSelectPageViewEffect()
    }

    // Wraps around to the last page before the first one
    private fun previousPage() {
        selectedPage.currentPagePosition = when {
            selectedPage.currentPagePosition <= 0 -> pageTypes.lastIndex
            else -> selectedPage.currentPagePosition - 1
        }
        sendSelectPageViewEffect()
    }

    private fun handle(event: NotificationAction.Close): Job {
        return viewModelScope.launch {
            effectChannel.send(NotificationEvent.ClosePage)
        }
    }

    private fun onPageSelected(nextAction: NotificationAction.SelectPage) {
        selectedPage.currentPagePosition =
            nextAction.position.coerceIn(0, pageTypes.lastIndex)
        sendSelectPageViewEffect()
    }


    private fun sendSelectPageViewEffect() {
        viewModelScope.launch {
            // The position is read when the coroutine runs, not when launch was called.
            effectChannel.send(NotificationEvent.SelectPage(selectedPage.currentPagePosition))
        }
    }
}
