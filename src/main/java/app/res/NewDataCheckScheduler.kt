/*
 * Implements Action by queuing network-constrained NewDataCheckWorker runs based on the current
 * topic and settings. Without a current topic nothing is scheduled or cancelled. The hourly
 * periodic check exists only while the web view is shown and the topic is not an emergency supply;
 * otherwise it is cancelled.
 */
package app.res

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import de.elmenex.messeapp.core.worker.NewDataCheckWorker
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Schedules the checks whether the presented content is outdated.
 */
class NewDataCheckScheduler @Inject constructor() : Action {
    override fun invoke() {
        val workManager = WorkManager.getInstance()

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val topic = AppGlobals.cache.getTopicManager().getCurrent()
        if (topic != null) {
            if (AppGlobals.cache.getSettings().isShowWebView() && !topic.isEmergencySupply()) {
                val minUpdateTime = 1
                // KEEP leaves an existing periodic check running, so repeated calls do not reset
                // its hourly timer.
                workManager.enqueueUniquePeriodicWork(
                    "PeriodicNewDataChecker",
                    ExistingPeriodicWorkPolicy.KEEP,
                    PeriodicWorkRequest.Builder(
                        NewDataCheckWorker::class.java,
                        minUpdateTime.toLong(), TimeUnit.HOURS
                    ).setConstraints(constraints).build()
                )
            } else {
                workManager.cancelUniqueWork("PeriodicNewDataChecker")
            }

            if (AppGlobals.cache.getSettings().isShowNavigation() && !topic.isEmergencySupply()) {
                val workRequest = OneTimeWorkRequest.Builder(NewDataCheckWorker::class.java)
                    .setConstraints(constraints).build()
                // REPLACE cancels a pending one-time check, so only the latest request runs.
                workManager.beginUniqueWork(
                    "NewDataChecker",
                    ExistingWorkPolicy.REPLACE,
                    workRequest
                ).enqueue()
            }
        }
    }
}
