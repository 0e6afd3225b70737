/*
 * Builds exactly one LocalNotificationDomainDto from a template and a caller-supplied id, stamps
 * it with the time from the injected LongSource, and hands it to the repository as a one-item
 * list. The repository's Result is returned unchanged.
 */
package app.notifications3

import app.di2.LongSource
import app.model.readstate.ReadState
import app.model2.NotificationTemplateDomainDto
import app.model2.Result
import app.model2.UiError
import app.response.LocalNotificationDomainDto
import javax.inject.Inject
import notification.repository.NotificationRepository

/**
 * Records a sent geofence notification as an unread local notification. It stays pending until
 * its instance is created on the backend.
 */
class NotificationFactory @Inject constructor(
    private val notificationRepository: NotificationRepository,
    private val currentTimeProvider: LongSource,
) {
    /**
     * The record's id is notificationId, while the template's id goes into templateId. Text,
     * actionType and actionParam are copied from the template. currentTimeProvider is read once
     * per call, so the timestamp is the time of saving, and any UiError from the repository
     * reaches the caller as is.
     */
    suspend fun saveNotification(template: NotificationTemplateDomainDto, notificationId: String): Result<UiError, Unit> =
        notificationRepository.saveNotifications(
            listOf(
                LocalNotificationDomainDto(
                    id = notificationId,
                    templateId = template.id,
                    text = template.text,
                    timestamp = currentTimeProvider(),
                    readStatus = ReadState.UNREAD,
                    pending = true,
                    actionType = template.actionType,
                    actionParam = template.actionParam,
                )
            )
        )
}
