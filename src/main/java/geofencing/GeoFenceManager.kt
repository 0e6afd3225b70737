package geofencing

import app.geofence4.ApiGeoFenceEvent
import kotlinx.coroutines.flow.Flow

/**
 * Source of geofence events. isActive is false for the no-op variant, so geofence features stay
 * off when no geofencing SDK is bound.
 */
interface GeoFenceManager {
    val isActive: Boolean

    fun observeGeoFences(): Flow<ApiGeoFenceEvent?>
}
