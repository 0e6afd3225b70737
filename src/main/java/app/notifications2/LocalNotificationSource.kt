/*
 * Returns the notification templates from the injected NotificationService by passing its
 * getSubscriptions result, success or UiError failure, through unchanged.
 */
package app.notifications2

import app.model2.NotificationTemplateDomainDto
import app.model2.Result
import app.model2.UiError
import app.notifications.NotificationService
import javax.inject.Inject

class LocalNotificationSource @Inject constructor(private val localNotificationRepository: NotificationService) {

    suspend fun loadLocalNotifications(): Result<UiError, List<NotificationTemplateDomainDto>> {
        return localNotificationRepository.getSubscriptions()
    }

}
