package app.notifications3

import app.model.readstate.ReadState
import app.model2.Result
import app.model2.UiError
import javax.inject.Inject
import notification.repository.NotificationRepository

/**
 * Marks notifications as read.
 */
class LocalNotificationLoader @Inject constructor(
    private val notificationRepository: NotificationRepository,
) {
    /**
     * Sets the status of the notification with [notificationId] to [ReadState.READ].
     */
    suspend fun loadNotifications(notificationId: String): Result<UiError, Unit> {
        // Nothing is loaded: this only sets this one notification to READ and passes on the
        // repository's result.
        return notificationRepository.updateNotificationStatus(notificationId, ReadState.READ)
    }
}
