/*
 * Converts SDK geofences into ApiGeoFence objects in input order. Every state is set to UNKNOWN,
 * and each payload's toString() form is parsed into a map through JsonParser.
 */
package app.api

import app.geofence4.ApiGeoFence
import app.geofence4.ApiGeoCoordinates
import app.geofence4.GeoFenceState
import com.alrirex.android.sdk.IAGeofence
import javax.inject.Inject
import json.JsonParser

class GeofenceMapper @Inject constructor(
    private val gsonSerializer: JsonParser
) {
    fun mapGeofences(iaGeoFences : List<IAGeofence>) : List<ApiGeoFence>
        = iaGeoFences.mapTo(ArrayList(iaGeoFences.size)) { ApiGeoFence(
            id = it.id, name = it.name, state = GeoFenceState.UNKNOWN,
            geoCoordinates = ArrayList<ApiGeoCoordinates>().apply {
                // Each edge needs at least two values; a shorter one throws when indexed.
                addAll(it.edges.map { coords ->
                    ApiGeoCoordinates(coords[0], coords[1])
                })
            }, payload = gsonSerializer.parseMap(it.payload.toString()))
        }
}
