package app.notification

/**
 * What the notification inbox page asks its view model to do.
 */
sealed class NotificationAction {

    object NextPage : NotificationAction()

    object PreviousPage : NotificationAction()

    object Close : NotificationAction()

    data class SelectPage(val position: Int) : NotificationAction()
}
