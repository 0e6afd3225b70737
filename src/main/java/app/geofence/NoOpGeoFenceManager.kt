/*
 * Implements GeoFenceManager without doing anything: isActive is false and cannot be changed from
 * outside, and the geofence flow completes without emitting.
 */
package app.geofence

import app.geofence4.ApiGeoFenceEvent
import geofencing.GeoFenceManager
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class NoOpGeoFenceManager @Inject constructor() : GeoFenceManager {
    override var isActive = false
        private set

    override fun observeGeoFences(): Flow<ApiGeoFenceEvent?> = flow {
    }
}
