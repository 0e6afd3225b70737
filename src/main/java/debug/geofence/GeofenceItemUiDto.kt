package debug.geofence

import app.category3.Geofence.GeofenceState

/**
 * UI representation of a geofence with its state and associated templates.
 *
 * @param id Geofence identifier
 * @param name Geofence name
 * @param state Current geofence state
 * @param templateIds Template IDs linked to this geofence
 * @param lastStatusChangeTimestamp Last status change timestamp
 */
data class GeofenceItemUiDto(
    val id: String,
    val name: String?,
    val state: GeofenceState,
    val templateIds: List<String>,
    val lastStatusChangeTimestamp: Long
)
