/*
 * Reports geofencing as active whenever the injected manager is anything other than the no-op
 * implementation.
 */
package permission4

import app.geofence.NoOpGeoFenceManager
import geofencing.GeoFenceManager
import javax.inject.Inject

class GeoFenceAvailability @Inject constructor(
    private val geoFenceManager: GeoFenceManager
) {
    fun hasActiveGeoFence(): Boolean {
        return geoFenceManager !is NoOpGeoFenceManager
    }
}
