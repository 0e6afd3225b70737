package app.notification

/**
 * The selected tab of the notification inbox.
 */
data class NotificationListsPageUIState(var currentPagePosition: Int)
