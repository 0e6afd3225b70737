/*
 * Turns an SDK geofence event into an ApiGeoFenceEvent. The transition code picks the enum value,
 * and GeofenceMapper converts the triggering geofences. The date comes from DateGenerator at
 * mapping time, not from the event.
 */
package app.api

import app.geofence4.ApiGeoFenceEvent
import app.geofence4.GeoFenceTransition
import app.time.DateGenerator
import com.alrirex.android.sdk.IAGeofenceEvent
import javax.inject.Inject

class GeofenceEventMapper @Inject constructor(
    private val geoFenceMapper: GeofenceMapper,
    private val dateProvider: DateGenerator
) {
    fun toGeofenceEvent(origin: IAGeofenceEvent, traceId: String?): ApiGeoFenceEvent {
        return ApiGeoFenceEvent(
            // transition codes as reported by the geofence event
            geoFenceTransition = when(origin.geofenceTransition) {
                // Any code other than 1 or 16 maps to UNKNOWN instead of failing.
                1 -> GeoFenceTransition.ENTER
                16 -> GeoFenceTransition.EXIT
                else -> GeoFenceTransition.UNKNOWN
            },
            triggeredGeoFences = geoFenceMapper.mapGeofences(origin.triggeringGeofences),
            date = dateProvider.generate(),
            traceId = traceId
        )
    }
}
