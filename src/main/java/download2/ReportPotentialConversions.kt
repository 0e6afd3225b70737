/*
 * Reports stored conversion items to the geofence API for a list of ids and retries when some
 * reports fail. invoke loads the stored items, reads the current topic key, skips ids with no
 * matching item and premium items whose notification is not read, and reports the rest. A
 * successful report removes its item from the store. The attempts counter is shared by every call
 * on one instance, including the recursive retries.
 */
package download2

import app.model.readstate.ReadState
import app.model2.ConversionDomainDto
import app.model2.Result
import app.model2.UiError
import app.model2.getOrDefault
import app.model2.failure
import app.model2.isSuccess
import app.model2.transform
import app.notifications.NotificationService
import app.res.TopicManager
import app.store.ItemStore
import geofence3.GeoFenceApiService
import javax.inject.Inject
import kotlinx.coroutines.delay

class ReportPotentialConversions @Inject constructor(
    private val geoFenceApiService: GeoFenceApiService,
    private val conversionRepository: ItemStore,
    private val localNotificationRepository: NotificationService,
    private val topicManager: TopicManager
) {
    /**
     * Counts retry rounds and is never reset here; once it reaches 4, invoke returns UnknownError
     * without loading any items.
     */
    private var attempts = 0

    private suspend fun hasReadNotification(notification: ConversionDomainDto): Boolean {
        // A failed template load counts as unread, so a premium item is skipped rather than
        // reported.
        return when (val localNotification = localNotificationRepository.loadTemplate(notification.notificationId)) {
            is Result.Success -> localNotification.value.readStatus == ReadState.READ
            is Result.Failure -> false
        }
    }

    private suspend fun reportConversion(
        topicId: String,
        notification: ConversionDomainDto,
        notificationId: String
    ): Result<String, Unit> {
        val result = geoFenceApiService.reportNotificationTemplateConversion(
            eventId = topicId,
            notificationId = notification.templateId,
            converted = notification.isPremium
        )
        return when (result) {
            is Result.Failure -> failure(notificationId)
            is Result.Success -> {
                // The item is removed only after a successful report, so failed items stay stored
                // for the next round.
                conversionRepository.removeItem(notification.id)
                result
            }
        }
    }

    suspend operator fun invoke(notificationIds: List<String>): Result<UiError, Unit> {
        if (attempts == 4) return failure(UiError.UnknownError)
        var retried: Result<UiError, Unit>? = null
        return conversionRepository.listItems().transform { reportPotentialConversions ->
            val topicId = topicManager.requireCurrent().key

            notificationIds.mapNotNull { notificationItemId ->
                val notification = reportPotentialConversions
                    .find { it.data == notificationItemId }
                    ?: return@mapNotNull null
                if (notification.isPremium && !hasReadNotification(notification)) {
                    return@mapNotNull null
                }
                // Throws if the current topic key is null.
                return@mapNotNull reportConversion(topicId!!, notification, notificationItemId)
            }.let { results ->
                if (results.all { it.isSuccess }) return@transform
                return@let results.map { it.getOrDefault("") }.filter { it.isNotBlank() }
            }.also {
                // Retry the ids that failed, waiting a little longer each round
                attempts++
                delay(attempts * 500L)
                // Delays grow as 500, 1000, 1500 and then 2000 ms, and the fifth call hits the
                // limit. This nested result replaces the outer one.
                retried = invoke(it)
            }
        }.let { retried ?: it }
    }
}
