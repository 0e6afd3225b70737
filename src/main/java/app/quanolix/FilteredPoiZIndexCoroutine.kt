/*
 * Sets a marker's z-index from the held POI item's visibility: 80 if visible and 70 if not. Every
 * marker passed to one instance gets the same value.
 */
package app.quanolix

import com.google.android.gms.maps.model.Marker
import app.solrarix.marker.MapMarkerOptions
import app.solrarix.marker.PoiMapItem

class FilteredPoiZIndexCoroutine(private val poiMapItem: PoiMapItem) {

    suspend fun invokeForMarker(options: MapMarkerOptions, marker: Marker, visible: Boolean) {
        if (poiMapItem.isVisible) {
            marker.zIndex = 80f
        } else {
            marker.zIndex = 70f
        }
    }
}
