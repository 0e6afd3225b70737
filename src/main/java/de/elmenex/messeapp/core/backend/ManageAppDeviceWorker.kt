package de.elmenex.messeapp.core.backend

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import match.backend.AccessResult
import match.backend.BackendHelper

/**
 * Updates the app device on the backend (or creates it when none is stored), so that it carries
 * the current push token and notification segments. Enqueued as unique work "ManageAppDevice" by
 * AppDeviceScheduler.
 */
class ManageAppDeviceWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * A failed update is retried later by WorkManager; a device the backend rejects (403) is not.
     */
    override suspend fun doWork(): ListenableWorker.Result {
        return when (BackendHelper.awaitAppDevice()) {
            AccessResult.OK -> ListenableWorker.Result.success()
            AccessResult.FAILED -> ListenableWorker.Result.retry()
            AccessResult.FORBIDDEN -> ListenableWorker.Result.failure()
        }
    }
}
