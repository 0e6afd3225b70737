/*
 * Removes the LabelMarker entries of each ItemGroup on the main dispatcher, once per group; the
 * class keeps groups and manager until run is called.
 */
package app.quanolix

import app.solrarix.marker.ItemGroup
import app.solrarix.marker.LabelMarker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MapMarkerManager.removeMarkers(items: Iterable<ItemGroup>) {
    for (item in items) {
        // Each group gets its own switch to the main thread, so other main-thread work can run
        // between groups.
        withContext(Dispatchers.Main) {
            item.removeMarkers(item.markerOptions.filterIsInstance<LabelMarker>())
        }
    }
}

class RemoveMarkersCoroutine(private val groups: Iterable<ItemGroup>, private val markerManager: MapMarkerManager) {
    suspend fun run() {
        for (group in groups) {
            // Markers are removed on the main thread
            withContext(Dispatchers.Main) {
                // Only markerOptions entries that are LabelMarker are passed on for removal.
                val iconMarkers: Collection<LabelMarker> = group.markerOptions.filterIsInstance<LabelMarker>()
                // with puts markerManager in scope, as the extension receiver does above.
                with(markerManager) { group.removeMarkers(iconMarkers) }
            }
        }
    }
}
