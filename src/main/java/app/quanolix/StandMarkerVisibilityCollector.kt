package app.quanolix

import app.solrarix.marker.MapMarkerOptions
import com.google.android.gms.maps.model.Marker

class StandMarkerVisibilityCollector(
    private val markers: MutableList<Marker>
) {
    /**
     * Adds [filteredMarker] to [markers].
     *
     * @param options not used.
     * @param filteredMarker the marker to collect.
     * @param visible not used.
     */
    suspend fun collectMarker(
        options: MapMarkerOptions,
        filteredMarker: Marker,
        visible: Boolean
    ) {
        // Every call appends regardless of visible, and a marker passed twice is stored twice.
        markers.add(filteredMarker)
    }
}
