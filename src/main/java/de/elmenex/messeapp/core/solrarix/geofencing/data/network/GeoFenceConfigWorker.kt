package de.elmenex.messeapp.core.solrarix.geofencing.data.network

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.model2.Result
import app.res.AppGlobals
import javax.inject.Inject
import app.notifications2.UpdateNotificationTemplates

/**
 * This worker updates the notification templates in the background (using WorkManager)
 * and asks for a retry on failure
 */
internal class GeoFenceConfigWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * Object which updates the notification templates
     */
    @Inject lateinit var updateNotificationTemplates: UpdateNotificationTemplates

    /**
     * Injection must finish before doWork reads the lateinit field.
     */
    init {
        AppGlobals.cache.inject(this)
    }

    override suspend fun doWork(): ListenableWorker.Result {
        // On Failure, WorkManager runs the work again later. The work takes no input, so each
        // attempt repeats the same update.
        return when (updateNotificationTemplates()) {
            is app.model2.Result.Success -> ListenableWorker.Result.success()
            is app.model2.Result.Failure -> ListenableWorker.Result.retry()
        }
    }

}
