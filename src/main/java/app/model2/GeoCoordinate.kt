package app.model2

/**
 * One corner of a geofence polygon in the domain model.
 */
data class GeoCoordinate(
    val latitude: Double,
    val longitude: Double,
)
