/*
 * Immutable geofence record: id, optional name, state, coordinate list and optional payload map.
 */
package app.model2

data class GeoFenceDomainDto(
    val id: String,
    val name: String?,
    val state: GeofenceRegionState,
    val geoCoordinates: List<GeoCoordinate>,
    val payload: Map<String, Any>?,
)
