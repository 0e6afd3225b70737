/*
 * Registers a device for notifications by gathering the current topic key, the backend auth id and
 * the stored user profile id, then passing them with the caller's tokens and device data to
 * NotificationService.subscribe, whose result is returned as is.
 */
package app.notifications3

import app.model2.NotificationTemplateUsageDataDomainDto
import app.model2.Result
import app.model2.UiError
import app.notifications.NotificationService
import app.res.TopicManager
import javax.inject.Inject
import match.backend.MatchApiClient
import match.backend.UserProfileStore

class DeviceRegistrar @Inject constructor(
    private val localNotificationRepository: NotificationService,
    private val topicManager: TopicManager,
    private val userProfileHelper: UserProfileStore,
    private val backendCommunicator: MatchApiClient,
) {
    suspend fun registerDevice(
        accessToken: String,
        deviceUuid: String,
        fcmToken: String,
        osApiVersion: String,
    ): Result<UiError, Unit> {
        val allowedTopic = topicManager.requireCurrent().key
        // An absent auth id, or one that is not an integer such as "abc", becomes 0.
        val backendDeviceId = backendCommunicator.authData?.id?.toIntOrNull() ?: 0;
        // Null when no profile is stored; it is then passed on as null.
        val userProfileId = userProfileHelper.loadUserProfile()?.id
        return localNotificationRepository.subscribe(allowedTopic!!, accessToken, NotificationTemplateUsageDataDomainDto(
            backendDeviceId,
            userProfileId,
            fcmToken,
            deviceUuid,
            osApiVersion
        ))
    }
}
