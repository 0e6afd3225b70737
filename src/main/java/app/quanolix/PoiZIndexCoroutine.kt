/*
 * Places a point-of-interest marker in the drawing order and hides it when asked.
 */
package app.quanolix

import com.google.android.gms.maps.model.Marker
import app.solrarix.marker.MapMarkerOptions
import app.solrarix.marker.PoiMapItem

internal suspend fun PoiZIndexCoroutine(markerOptions: MapMarkerOptions, marker: Marker, visible: Boolean, poiMapItem: PoiMapItem) {
    // Visible items get z-index 90 and others get 60, so visible ones draw on top.
    if((poiMapItem.isVisible)) {
        marker.zIndex = 90.0f
    } else {
        marker.zIndex = 60.0f
    }
    // This only lowers alpha; when visible is true, the marker's current alpha is left as it is.
    if(!visible) {
        marker.alpha = 0.0f
    }
}
