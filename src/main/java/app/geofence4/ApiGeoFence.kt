/*
 * Holds one geofence: its id, optional name, state, boundary coordinates and optional payload map.
 */
package app.geofence4

data class ApiGeoFence(
    val id :String,
    val name : String?,
    val state : GeoFenceState,
    val  geoCoordinates:List<ApiGeoCoordinates>,
    val payload :Map<String,Any>?
)
