package geofencing

import app.geofence4.ApiGeoLocation
import kotlinx.coroutines.flow.Flow

/**
 * Source of the user's position. Managers that do not say otherwise support neither indoor
 * positioning nor geofencing.
 */
interface GeoFencingManager {
    val isActive: Boolean

    fun isPositioningSupported(): Boolean = false

    fun isGeofencingSupported(): Boolean = false

    fun observeUserPosition(): Flow<ApiGeoLocation>
}
