/*
 * Schedules a one-time background job run by ManageAppDeviceWorker, which starts only once the
 * device has a network connection. Each call to schedule() enqueues the job under the same unique
 * name, so repeated calls never stack up duplicate jobs.
 */
package app.devicesync

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.config.ScreenHost
import de.elmenex.messeapp.core.backend.ManageAppDeviceWorker
import javax.inject.Inject

class AppDeviceScheduler @Inject constructor(
    private val contextProvider: ScreenHost,
) {
    private fun enqueueManageAppDeviceWork() {
        val workManager = WorkManager.getInstance(contextProvider.context)
        // The device registration needs a working network connection
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val request = OneTimeWorkRequest.Builder(ManageAppDeviceWorker::class.java)
            .setConstraints(constraints)
            .build()
        // REPLACE cancels any unfinished job with this name and enqueues the new request in its
        // place, so the latest schedule() call wins.
        workManager.enqueueUniqueWork(
            "ManageAppDevice",
            ExistingWorkPolicy.REPLACE,
            request,
        )
    }

    fun schedule() {
        enqueueManageAppDeviceWork()
    }

    companion object
}
