/*
 * Holds one immutable location fix with coordinates, accuracy, bearing, an optional level id and a
 * source label.
 */
package geolocation

data class GeoLocationData(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Double,
    val bearing: Double,
    val levelId: String?,
    val source: String
)
