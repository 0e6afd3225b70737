/*
 * Three kinds of geofence crossing: ENTER, EXIT or UNKNOWN.
 */
package app.geofence4

enum class GeoFenceTransition {
    ENTER,
    EXIT,
    UNKNOWN
}
