/*
 * Shows one local notification under a fresh client id that starts with acid_. The id is first
 * given to UpdateNotificationInformation, then to SaveNotificationInformation, and finally to the
 * notification helper. It is also returned to the caller.
 */
package notification

import app.model2.NotificationTemplateDomainDto

import app.response.NotificationUiDto

import app.di2.StringGeneratorSource

import de.elmenex.messeapp.core.gcm.NotificationHelper

import javax.inject.Inject

class SendNotification @Inject constructor(
    private val notificationManager: NotificationHelper,
    private val updateNotificationInformation: UpdateNotificationInformation,
    private val saveNotificationInformation: SaveNotificationInformation,
    private val uuidProvider: StringGeneratorSource
) {
    suspend fun send(
        notificationMessage: NotificationUiDto,
        notification: NotificationTemplateDomainDto
    ): String {
        // Client-side id of the notification, also handed to the instance worker
        val acidId = "acid_" + uuidProvider.generate()
        // Update runs before save, and both run before display. If either one throws, no
        // notification is shown and no id is returned.
        updateNotificationInformation.update(notification, acidId)
        saveNotificationInformation.save(notification, acidId)
        notificationManager.sendNotification(
            null,
            notificationMessage.message,
            notificationMessage.topicId,
            notification.actionType?.typeName,
            notification.actionParam,
            notificationMessage.playSound,
            notificationMessage.channelId,
            acidId
        )
        return acidId
    }
}
