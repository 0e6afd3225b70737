package geofence.mapper

import app.geofence4.ApiGeoFence
import api.ApiGeoFenceRegion
import api.ApiGeoFenceState
import app.model2.GeoFenceDomainDto
import model.GeoFenceRegion
import app.model2.GeofenceRegionState
import javax.inject.Inject

class GeoFenceMapper @Inject constructor() {
    /**
     * Keeps only latitude and longitude of each point, in input order.
     */
    private fun toRegionList(list: List<ApiGeoFenceRegion>) =
        list.map { GeoFenceRegion(it.latitude, it.longitude) }

    /**
     * The exhaustive when has no else branch, so a new API state value must be mapped here before
     * this compiles.
     */
    private fun mapFenceState(state: ApiGeoFenceState): GeofenceRegionState =
        when (state) {
            ApiGeoFenceState.INSIDE  -> GeofenceRegionState.INSIDE
            ApiGeoFenceState.OUTSIDE -> GeofenceRegionState.OUTSIDE
            ApiGeoFenceState.UNKNOWN -> GeofenceRegionState.UNKNOWN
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
     * The output follows the collection's iteration order. An empty collection gives an empty
     * list.
     */
    fun toDomainFences(apiGeoFences: Collection<ApiGeoFence>): List<GeoFenceDomainDto> = apiGeoFences.map { toDomainFence(it) }
}
