/*
 * Sets the given map marker's alpha to 1.0 so it draws fully opaque.
 */
package app.quanolix

import com.google.android.gms.maps.model.Marker
import app.solrarix.marker.MapMarkerOptions

internal suspend fun MarkerVisibilityCoroutine(markerOptions: MapMarkerOptions, marker: Marker, visible: Boolean) {
    marker.alpha = 1.0f
}
