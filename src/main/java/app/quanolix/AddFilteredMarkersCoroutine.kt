/*
 * Adds one item group's label markers to the map: run keeps only the group's LabelMarker options
 * and hands them, with the callback, to the marker manager, suspending until it returns.
 */
package app.quanolix

import com.google.android.gms.maps.model.Marker
import app.solrarix.marker.ItemGroup
import app.solrarix.marker.LabelMarker
import app.solrarix.marker.MapMarkerOptions

class AddFilteredMarkersCoroutine(
    private val markerManager: MapMarkerManager,
    private val group: ItemGroup,
    private val callback: suspend (MapMarkerOptions, Marker, Boolean) -> Unit
) {
    suspend fun run() {
        val IconMarkers: Collection<LabelMarker> = group.markerOptions.filterIsInstance<LabelMarker>()
        markerManager.addMarkers(group, IconMarkers, callback)
    }
}
