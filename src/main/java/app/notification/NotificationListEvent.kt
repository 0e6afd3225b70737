/*
 * Sealed set of user actions for a notification list: initial load and next page with an optional
 * filter, and a click.
 */
package app.notification


sealed class NotificationListEvent {

    data class LoadNotifications(val filter: String?) : NotificationListEvent()

    data class OnNotificationClick(val notification: NotificationUiDto) : NotificationListEvent()

    data class NextPage(val filter: String?) : NotificationListEvent()
}
