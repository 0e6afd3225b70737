/*
 * Reports a list of geofence IDs, passed as a string array in the worker's input data, to an
 * injected ReportPotentialConversions on an injected coroutine dispatcher. Both fields are filled
 * by injection in init, before doWork runs.
 */
package de.elmenex.messeapp.core.solrarix.geofencing.data.network

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import download2.ReportPotentialConversions
import app.model2.Result
import app.res.AppGlobals
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal const val REPORT_CONVERSION_GEOFENCE_IDS_KEY = "reportConversionGeofenceIdsKey"

/**
 * Worker which reports the geofence IDs from its input data as potential conversions
 */
internal class ReportConversionWorker(
    context: Context,
    val params: WorkerParameters
) : CoroutineWorker(context, params) {

    @Inject
    lateinit var reportPotentialConversions: ReportPotentialConversions

    @Inject
    lateinit var dispatcher: CoroutineDispatcher

    init {
        AppGlobals.cache.inject(this)
    }

    override suspend fun doWork(): ListenableWorker.Result {
        // Work moves to the injected dispatcher; the labelled returns leave this block, and the
        // block's value becomes doWork's result.
        return withContext(dispatcher) {
            val geofenceIds = params.inputData.getStringArray(REPORT_CONVERSION_GEOFENCE_IDS_KEY)
                ?: return@withContext ListenableWorker.Result.failure()

            // A Failure maps to failure rather than retry, so WorkManager does not run this work
            // again; an empty ID array is still passed on as an empty list.
            return@withContext when (reportPotentialConversions(geofenceIds.toList())) {
                is app.model2.Result.Failure -> ListenableWorker.Result.failure()
                is app.model2.Result.Success -> ListenableWorker.Result.success()
            }
        }
    }

}
