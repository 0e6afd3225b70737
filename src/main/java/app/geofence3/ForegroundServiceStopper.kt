package app.geofence3

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import android.content.Intent
import android.util.Log
import de.elmenex.messeapp.core.solrarix.geofencing.presentation.service.GeoFenceService
import javax.inject.Inject
import permission4.LocationPermissionChecker

/**
 * Stops the GeoFenceService within the application-wide context.
 *
 * The service is only stopped if the foreground location permission is not granted.
 */
class ForegroundServiceStopper @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val isForegroundLocationPermissionGranted: LocationPermissionChecker,
) {
    /**
     * Stops only when permission is missing. With permission granted, this call does nothing and
     * the service keeps running.
     */
    fun stopForegroundService() {
        if (isForegroundLocationPermissionGranted.hasLocationPermission(appContext)) return

        Intent(appContext, GeoFenceService::class.java).also {
            it.action = "stopForeground"
            Log.i("GEOFENCE_TEST", "Stopping Foreground Service")
            // stopService finds the service by its component, so the action here does not affect
            // which service stops.
            appContext.stopService(it)
        }
    }
}
