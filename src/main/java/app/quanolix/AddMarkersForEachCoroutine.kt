/*
 * Adds icon markers for several item groups. For each group it keeps only the IconMarker options
 * and passes them, with the shared callback, to the marker manager.
 */
package app.quanolix

import com.google.android.gms.maps.model.Marker
import app.solrarix.marker.IconMarker
import app.solrarix.marker.ItemGroup
import app.solrarix.marker.MapMarkerOptions

class AddMarkersForEachCoroutine(
    private val groups: Iterable<ItemGroup>,
    private val markerManager: MapMarkerManager,
    private val callback: suspend (MapMarkerOptions, Marker, Boolean) -> Unit
) {
    suspend fun run() {
        // Each suspend call finishes before the next group starts, so groups are handled one at a
        // time in iteration order.
        for (group in groups) {
            val iconMarkers: Collection<IconMarker> = group.markerOptions.filterIsInstance<IconMarker>()
            markerManager.addMarkers(group, iconMarkers, callback)
        }
    }
}
