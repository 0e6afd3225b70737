/*
 * Three values for a position relative to a geofence.
 */
package app.geofence4

enum class GeoFenceState {
    INSIDE,
    OUTSIDE,
    UNKNOWN
}
