/*
 * Downloads notification templates page by page for the current topic and stores the newest update
 * stamp for the next run. invoke reads the stored stamp, turns a blank value into null, and
 * requests page 0. paginateCalls then follows hasNext, passing each page's updatedAt and nextPage
 * to the next request. lastUpdatedAt collects the latest non-blank stamp and is written to the
 * key-value store once the last page arrives.
 */
package app.notifications2

import app.extensions.isNotNullOrBlank
import app.model2.NotificationPaginationData
import app.model2.Result
import app.model2.UiError
import app.model2.success
import app.model2.successFlatMap
import app.notifications.NotificationService
import app.res.TopicManager
import de.elmenex.messeapp.core.tools.KeyValueStore
import javax.inject.Inject

class UpdateNotificationTemplates @Inject constructor(
    private val localNotificationRepository: NotificationService,
    private val keyValueStorage: KeyValueStore,
    private val topicManager: TopicManager
) {
    private fun loadLastUpdatedAt() = keyValueStorage
        .getValue(KeyValueStore.StoreKey.LATEST_NOTIFICATION_TEMPLATE_UPDATED_AT, "")
        .takeIf { it.isNotNullOrBlank() }

    suspend operator fun invoke(): Result<UiError, NotificationPaginationData> {
        val updatedAt = loadLastUpdatedAt()
        // key!! throws when the current topic has no key.
        val topicKey = topicManager.requireCurrent().key!!
        return localNotificationRepository.updateNotificationTemplates(updatedAt, topicKey, 0).successFlatMap { paginateCalls(it, topicKey) }
    }

    /**
     * Kept on the instance, so it carries over between invocations when a run sees no non-blank
     * stamp.
     */
    private var lastUpdatedAt: String? = null

    private suspend fun paginateCalls(paginationData: NotificationPaginationData, topicKey: String): Result<UiError, NotificationPaginationData> {
        if (paginationData.updatedAt.isNotBlank()) {
            lastUpdatedAt = paginationData.updatedAt
        }
        return when (paginationData.hasNext) {
            true -> localNotificationRepository.updateNotificationTemplates(paginationData.updatedAt, topicKey, paginationData.nextPage).successFlatMap { paginateCalls(it, topicKey) }
            false -> {
                keyValueStorage.setValue(
                        KeyValueStore.StoreKey.LATEST_NOTIFICATION_TEMPLATE_UPDATED_AT,
                        lastUpdatedAt
                )
                success(paginationData)
            }
        }
    }
}
