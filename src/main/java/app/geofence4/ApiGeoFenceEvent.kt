/*
 * Records one geofence transition with the fences it triggered, its date and an optional trace id.
 */
package app.geofence4

import java.util.Date

data class ApiGeoFenceEvent (
    val geoFenceTransition  : GeoFenceTransition ,
    val triggeredGeoFences : List<ApiGeoFence>,
    val date : Date, val traceId : String?,
    )
