/*
 * Records that a local notification was sent and schedules creation of its instance in the
 * background. update stores the LongSource value as the last-sent timestamp. It then increments a
 * stored count in the key-value store. Finally it enqueues a one-time
 * CreateNotificationInstanceWorker job that carries the template id, the client id, the text and
 * an ISO creation time. The steps run in that order, with no rollback if a later step fails.
 */
package notification

import android.app.Application

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import app.model2.NotificationTemplateDomainDto

import app.di2.LongSource

import de.elmenex.messeapp.core.solrarix.geofencing.data.network.CreateNotificationInstanceWorker
import de.elmenex.messeapp.core.tools.KeyValueStore
import de.elmenex.messeapp.core.tools.KeyValueStore.StoreKey.LAST_SENT_NOTIFICATION_TIMESTAMP
import de.elmenex.messeapp.core.tools.KeyValueStore.StoreKey.LOCAL_NOTIFICATION_DAY_QUANTITY

import javax.inject.Inject

class UpdateNotificationInformation @Inject constructor(
    private val keyValueStorage: KeyValueStore,
    private val currentTimeProvider: LongSource,
    private val application: Application,
    private val currentISOTime: () -> String
) {

    // Schedules creation of the notification instance once a network connection is available
    private fun enqueueCreateInstanceWork(
        templateId: String,
        acidId: String,
        text: String,
        createdAt: String
    ) {
        val workManager = WorkManager.getInstance(application)

        // The four input keys are literal strings, so renaming one changes the key that the
        // worker's input data carries.
        val inputData = Data.Builder()
            .putString("createInstanceTemplateIdKey", templateId)
            .putString("createInstanceNotificationClientIdKey", acidId)
            .putString("createInstanceTemplateTextKey", text)
            .putString("createInstanceTemplateCreatedAtKey", createdAt)
            .build()

        // The CONNECTED constraint holds the job until some network is available. WorkManager
        // keeps the request so that it can run later.
        val networkConstraintAndInput = OneTimeWorkRequest
            .Builder(CreateNotificationInstanceWorker::class.java)
            .setInputData(inputData)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()

        // The job is enqueued without a unique name, so each call adds a separate job. Two sends
        // therefore queue two jobs.
        workManager.enqueue(networkConstraintAndInput)
    }

    private fun storeLastSentTimestamp() {
        keyValueStorage.setValue(
            LAST_SENT_NOTIFICATION_TIMESTAMP,
            currentTimeProvider()
        )
    }

    private fun incrementDayQuantity() {
        // A missing key reads as 0, so the first notification stores 1. A stored 2 becomes 3.
        val currentQuantity = keyValueStorage.getValue(LOCAL_NOTIFICATION_DAY_QUANTITY, 0)
        keyValueStorage.setValue(LOCAL_NOTIFICATION_DAY_QUANTITY, currentQuantity + 1)
    }

    /**
     * createdAt is taken when update is called, not when the worker runs. A job delayed by the
     * network constraint still carries the send time.
     */
    suspend fun update(notification: NotificationTemplateDomainDto, acidId: String) {
        storeLastSentTimestamp()
        incrementDayQuantity()
        enqueueCreateInstanceWork(
            notification.id,
            acidId,
            notification.text,
            currentISOTime()
        )
    }
}
