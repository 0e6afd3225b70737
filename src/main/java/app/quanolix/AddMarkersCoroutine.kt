/*
 * Adds an item group's markers to the map after filtering its options by marker type. The class
 * passes only IconMarker options and the private helper passes only LabelMarker options. Both
 * forward the same callback unchanged to the marker manager and suspend until it returns.
 */
package app.quanolix

import com.google.android.gms.maps.model.Marker
import app.solrarix.marker.IconMarker
import app.solrarix.marker.ItemGroup
import app.solrarix.marker.MapMarkerOptions
import app.solrarix.marker.LabelMarker

class AddMarkersCoroutine(
    private val markerManager: MapMarkerManager,
    private val group: ItemGroup,
    private val callback: suspend (MapMarkerOptions, Marker, Boolean) -> Unit
) {
    suspend fun run() {
        val iconMarkers: Collection<IconMarker> = group.markerOptions.filterIsInstance<IconMarker>()
        markerManager.addMarkers(group, iconMarkers, callback)
    }
}

private suspend fun addMarkersCoroutine(
    markerAdder: MapMarkerManager,
    group: ItemGroup,
    onComplete: suspend (MapMarkerOptions, Marker, Boolean) -> Unit,
) {
    markerAdder.addMarkers(
        group = group,
        options = group.markerOptions.filterIsInstance<LabelMarker>(),
        onMarker = onComplete,
    )
}
