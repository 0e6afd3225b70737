/*
 * Holds one geofence transition event, with its time and an optional log ID.
 */
package debug.geofence

import app.model2.GeofenceTransition
import java.util.Date

data class GeofenceEventItem(
    val geofenceId: String,
    val geofenceName: String?,
    val transition: GeofenceTransition,
    val time: Date,
    val logId: String?,
)
