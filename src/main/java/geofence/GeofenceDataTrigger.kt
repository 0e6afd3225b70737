/*
 * Sends a geofence request only when location permission is present. trigger asks the injected
 * LocationPermissionChecker about the application and returns early if it refuses. Otherwise it
 * passes an OnGeoFencesRequested event, carrying the optional coroutine scope, to
 * GeoFencingController.onEvent.
 */
package geofence

import android.app.Application
import android.util.Log
import geofence2.GeofenceEvent
import geofencing.GeoFencingController
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import permission4.LocationPermissionChecker

class GeofenceDataTrigger @Inject constructor(
    private val isForegroundLocationPermissionGranted: LocationPermissionChecker,
    private val application: Application,
    private val geoFencingController: GeoFencingController,
) {
    fun trigger(coroutineScope: CoroutineScope? = null) {
        Log.d("GEOFENCE_TEST", "GeofenceDataTrigger validate")
        if(!isForegroundLocationPermissionGranted.hasLocationPermission(application)){
            return
        }
        Log.d("GEOFENCE_TEST", "GeofenceDataTrigger passed")

        // The scope defaults to null and is passed through unchanged in the event.
        val events = GeofenceEvent.OnGeoFencesRequested(
            coroutineScope
        )
        geoFencingController.onEvent(events)
    }

}
