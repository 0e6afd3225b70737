package app.geofence3

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import android.content.Intent
import android.util.Log
import app.update.UpdateManager
import de.elmenex.messeapp.core.solrarix.geofencing.presentation.service.GeoFenceService
import geofencing.GeoFenceManager
import javax.inject.Inject
import permission4.LocationPermissionChecker

/**
 * Starts the GeoFenceService within the application-wide context. By this, the geofencing service lifecycle is tied
 * to the application's overall lifecycle.
 *
 * Before starting the service, it checks whether there are any geofences and whether the foreground location
 * permission is granted. If one of them is missing, the service is not started. Additionally, the service is not
 * started if an update has to be shown.
 */
class ForegroundServiceStarter @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val geoFenceManager: GeoFenceManager,
    private val isForegroundLocationPermissionGranted: LocationPermissionChecker,
    private val updateManager: UpdateManager,
) {
    /**
     * Returns quietly unless there are geofences, location permission is granted, and no update
     * has to be shown.
     */
    fun startForegroundIfAllowed() {
        if (!geoFenceManager.isActive) return
        if (!isForegroundLocationPermissionGranted.hasLocationPermission(appContext)) return
        if (updateManager.shouldShowUpdate()) return

        Intent(appContext, GeoFenceService::class.java).also {
            // The starter and stopper build the same intent and differ only in this action string.
            it.action = "startForeground"
            Log.i("GEOFENCE_TEST", "Starting Foreground Service")
            // A service started this way must call startForeground soon after it starts, or the
            // system stops the app.
            appContext.startForegroundService(it)
        }
    }
}
