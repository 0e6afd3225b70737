/*
 * Holds one position fix: coordinates, accuracy, bearing, optional level id and the source of the
 * fix.
 */
package app.geofence4

data class ApiGeoLocation (
    val latitude : Double,
    val longitude :Double,
    val accuracy : Double,
    val bearing: Double,
    val levelId: String?,
    val source : String
)
