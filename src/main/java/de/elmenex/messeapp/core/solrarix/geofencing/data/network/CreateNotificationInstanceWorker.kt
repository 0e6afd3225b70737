/*
 * Creates a notification instance in the background through WorkManager from four string values
 * that the enqueuing code puts into the worker's input data under the keys below. The init block
 * fills the injected DeviceRegistrar from AppGlobals.cache. doWork then reads the values and hands
 * them, in the same order, to registerDevice. Finally it maps the returned app.model2.Result onto
 * a WorkManager result.
 */
package de.elmenex.messeapp.core.solrarix.geofencing.data.network

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.model2.Result
import app.res.AppGlobals
import javax.inject.Inject
import app.notifications3.DeviceRegistrar

/**
 * Every value under these keys must be stored as a String, because doWork reads each one only with
 * getString.
 */
internal const val CREATE_INSTANCE_TEMPLATE_ID_KEY = "createInstanceTemplateIdKey"
internal const val CREATE_INSTANCE_NOTIFICATION_CLIENT_ID_KEY = "createInstanceNotificationClientIdKey"
internal const val CREATE_INSTANCE_TEMPLATE_TEXT_KEY = "createInstanceTemplateTextKey"
internal const val CREATE_INSTANCE_TEMPLATE_CREATED_AT_KEY = "createInstanceTemplateCreatedAtKey"

/**
 * <p>Worker which reads the data for a new notification instance from its input data and tries to create it.</p>
 * <p>Returns {@link ListenableWorker.Result#failure()} if any input value is missing,
 * {@link ListenableWorker.Result#retry()} on failure and {@link ListenableWorker.Result#success()} on success.</p>
 */
internal class CreateNotificationInstanceWorker(
    context: Context,
    private val params: WorkerParameters
): CoroutineWorker(context, params) {

    init {
        // This runs on construction, so the lateinit field is set before WorkManager calls doWork;
        // without it, the first access would throw UninitializedPropertyAccessException.
        AppGlobals.cache.inject(this)
    }

    /**
     * The field has no initializer, so declaring it after the init block does not overwrite the
     * injected value.
     */
    @Inject
    lateinit var createNotificationInstance: DeviceRegistrar 

    override suspend fun doWork(): ListenableWorker.Result {
        // The first absent value ends the work at once, so registerDevice is never called with
        // partial input.
        val templateId = params.inputData.getString(CREATE_INSTANCE_TEMPLATE_ID_KEY)
            ?: return ListenableWorker.Result.failure()
        val notificationClientId = params.inputData.getString(CREATE_INSTANCE_NOTIFICATION_CLIENT_ID_KEY)
            ?: return ListenableWorker.Result.failure()
        val templateText = params.inputData.getString(CREATE_INSTANCE_TEMPLATE_TEXT_KEY)
            ?: return ListenableWorker.Result.failure()
        val templateCreatedAt = params.inputData.getString(CREATE_INSTANCE_TEMPLATE_CREATED_AT_KEY)
            ?: return ListenableWorker.Result.failure()

        return when (createNotificationInstance.registerDevice(
            templateId,
            notificationClientId,
            templateText,
            templateCreatedAt,
        )) {
            is app.model2.Result.Failure -> ListenableWorker.Result.retry()
            is app.model2.Result.Success -> ListenableWorker.Result.success()
        }
    }
}
