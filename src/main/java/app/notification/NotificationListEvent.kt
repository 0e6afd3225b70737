package app.notification

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
sealed class NotificationListEvent {

    @StabilityInferred(parameters = 1)
    data class LoadNotifications(val filter: String?) : NotificationListEvent()

    @StabilityInferred(parameters = 1)
    data class OnNotificationClick(val notification: NotificationUiDto) : NotificationListEvent()

    /**
     * Kept apart from LoadNotifications so paging can be told from a fresh load. Both carry the
     * filter.
     */
    @StabilityInferred(parameters = 1)
    data class NextPage(val filter: String?) : NotificationListEvent()
}
