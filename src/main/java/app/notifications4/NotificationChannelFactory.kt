/*
 * Builds a notification UI model from a template. It pairs the template's text with the current
 * topic's key and a fixed channel name. The !! throws if that key is null.
 */
package app.notifications4

import app.model2.NotificationTemplateDomainDto
import app.res.TopicManager
import app.response.NotificationUiDto
import javax.inject.Inject

class NotificationChannelFactory @Inject constructor(topicManager: TopicManager) {

    private val topicManager: TopicManager = topicManager

    fun createChannel(origin: NotificationTemplateDomainDto): NotificationUiDto =
        NotificationUiDto(
            origin.text,
            topicManager.requireCurrent().key!!,
            "DefaultAppNotificationChannel"
        )
}
