/*
 * Pairs one transition with the geofences it triggered, a Date and an optional trace id.
 */
package app.model2

import java.util.Date

data class GeoFenceEventDomainDto(
    val geoFenceTransition: GeofenceTransition,
    val triggeredGeoFences: List<GeoFenceDomainDto>,
    val date: Date,
    val traceId: String?,
)
