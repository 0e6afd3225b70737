package app.geofence4

/**
 * One corner of a geofence polygon.
 */
data class ApiGeoCoordinates(
    val latitude: Double,
    val longitude: Double
)
