/*
 * Converts an API geofence event into its domain DTO. The transition is translated case by case,
 * each triggered fence goes through the injected GeoFenceMapper, and date and traceId are copied
 * across unchanged.
 */
package geofence.mapper

import app.geofence4.ApiGeoFenceEvent
import app.geofence4.GeoFenceTransition
import app.model2.GeoFenceEventDomainDto
import app.model2.GeofenceTransition
import javax.inject.Inject

class GeoFenceEventMapper @Inject constructor(
    private val apiGeoFenceToGeoFenceDomainDtoMapper: GeoFenceMapper
) {
    /**
     * The when has no else branch, so adding a case to GeoFenceTransition stops this from
     * compiling until it is mapped.
     */
    private fun mapTransition(e: GeoFenceTransition): GeofenceTransition =
        when (e) {
            GeoFenceTransition.ENTER  -> GeofenceTransition.ENTER
            GeoFenceTransition.EXIT   -> GeofenceTransition.EXIT
            GeoFenceTransition.UNKNOWN -> GeofenceTransition.UNKNOWN
        }

    fun toDomainEvent(apiGeoFenceEvent: ApiGeoFenceEvent): GeoFenceEventDomainDto {
        return GeoFenceEventDomainDto(
            geoFenceTransition = mapTransition(apiGeoFenceEvent.geoFenceTransition),
            triggeredGeoFences = apiGeoFenceEvent.triggeredGeoFences.map { apiGeoFenceToGeoFenceDomainDtoMapper.toDomainFence(it) },
            date = apiGeoFenceEvent.date,
            traceId = apiGeoFenceEvent.traceId
        )
    }

}
