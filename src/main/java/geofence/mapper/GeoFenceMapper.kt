package geofence.mapper

import app.geofence4.ApiGeoFence
import app.geofence4.ApiGeoCoordinates
import app.geofence4.GeoFenceState
import app.model2.GeoFenceDomainDto
import app.model2.GeoCoordinate
import app.model2.GeofenceRegionState
import javax.inject.Inject

class GeoFenceMapper @Inject constructor() {
    /**
     * Keeps the point order, so a coordinate of latitude 52.5 and longitude 13.4 becomes
     * GeoCoordinate(52.5, 13.4) at the same index.
     */
    private fun toRegionList(list: List<ApiGeoCoordinates>) =
        list.map { GeoCoordinate(it.latitude, it.longitude) }

    /**
     * The when has no else branch, so a new GeoFenceState case must be mapped here before this
     * compiles.
     */
    private fun mapFenceState(state: GeoFenceState): GeofenceRegionState =
        when (state) {
            GeoFenceState.INSIDE  -> GeofenceRegionState.INSIDE
            GeoFenceState.OUTSIDE -> GeofenceRegionState.OUTSIDE
            GeoFenceState.UNKNOWN -> GeofenceRegionState.UNKNOWN
        }

    fun toDomainFence(apiGeoFence: ApiGeoFence): GeoFenceDomainDto {
        return GeoFenceDomainDto(
            id = apiGeoFence.id,
            name = apiGeoFence.name,
            state = mapFenceState(apiGeoFence.state),
            geoCoordinates = toRegionList(apiGeoFence.geoCoordinates),
            payload = apiGeoFence.payload
        )
    }

    /**
     * The result follows the collection's iteration order, and an empty collection yields an empty
     * list.
     */
    fun toDomainFences(apiGeoFences: Collection<ApiGeoFence>): List<GeoFenceDomainDto> = apiGeoFences.map { toDomainFence(it) }
}
