/*
 * Events for geofence handling; a geofence request may carry a coroutine scope.
 */
package geofence2

import kotlinx.coroutines.CoroutineScope

sealed interface GeofenceEvent {
    data class OnGeoFencesRequested(val coroutineScope: CoroutineScope? = null) : GeofenceEvent
}
