package app.notification

/**
 * One-shot effects from the notification inbox view model to its page.
 */
sealed class NotificationEvent {

    object ClosePage : NotificationEvent()

    data class SelectPage(val position: Int) : NotificationEvent()
}
