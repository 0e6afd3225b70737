/*
 * Schedules a conversion report as WorkManager work a fixed delay after a geofence ENTER event,
 * keeping only the latest request pending. Each call to handle first cancels the previous delayed
 * job, so a burst of ENTER events within refreshIntervalMs leads to one enqueue carrying the last
 * event's fence ids. When the delay ends, a network-constrained one-time request joins the unique
 * "ReportConversion" chain.
 */
package geofencing

import android.app.Application
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.res.OnboardingConfig
import app.coroutines.createScope
import de.elmenex.messeapp.core.solrarix.geofencing.data.network.ReportConversionWorker
import app.model2.GeoFenceEventDomainDto
import app.model2.GeofenceTransition
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Singleton
class ReportConversionWorkerHandler @Inject constructor(
    private val application: Application,
    private val appSettings: OnboardingConfig,
) : CoroutineScope {

    /**
     * The class is its own CoroutineScope backed by this scope, so the launch in handle runs here.
     */
    private val coroutineScope = createScope("conversion")
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * Holds the delayed submission until it enqueues; it is replaced on each ENTER call.
     */
    private var pendingJob: Job? = null

    fun handle(geoFencingData: GeoFenceEventDomainDto) {
        // Cancelling before the transition check means a non-ENTER event also drops an ENTER
        // submission that has not yet been enqueued.
        pendingJob?.cancel()

        if (geoFencingData.geoFenceTransition != GeofenceTransition.ENTER) {
            return
        }

        // The worker reads these ids under "reportConversionGeofenceIdsKey"; an empty triggered
        // list gives an empty array and is still enqueued.
        val geoFenceIds: Array<String?> = geoFencingData.triggeredGeoFences.map { it.id }
            .toTypedArray<String?>()
        val workManager = WorkManager.getInstance(application)
        val inputData = Data.Builder()
            .putStringArray("reportConversionGeofenceIdsKey", geoFenceIds)
            .build()
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // Submit to worker delayed
        pendingJob = launch {
            // With refreshIntervalMs 60000, an ENTER at 0s and another at 30s: the first job is
            // cancelled during its delay, so only the second enqueues, at 90s.
            delay(appSettings.refreshIntervalMs)

            val reportConversionWorkRequest = OneTimeWorkRequest.Builder(
                ReportConversionWorker::class.java
            )
                .setInputData(inputData)
                .setConstraints(constraints)
                .build()
            // Append to pending work of the same name, or start a new chain if that one failed or was cancelled
            val workContinuation = workManager.beginUniqueWork(
                "ReportConversion",
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                reportConversionWorkRequest
            )
            workContinuation.enqueue()
        }
    }
}
