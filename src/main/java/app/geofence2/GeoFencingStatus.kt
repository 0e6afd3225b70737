/*
 * Reports whether a geofence is active by delegating to the injected availability source.
 */
package app.geofence2

import permission4.GeoFenceAvailability
import javax.inject.Inject

class GeoFencingStatus @Inject constructor(private val isGeoFencingActive: GeoFenceAvailability) {

    fun isGeoFencingActive(): Boolean = isGeoFencingActive.hasActiveGeoFence()
}
