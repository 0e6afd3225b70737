/*
 * Suspend wrapper that passes the level, layout list and exhibit set straight to the fragment's
 * marker visibility handling.
 */
package app.quanolix

import app.solrarix.marker.HallMarker
import app.solrarix.marker.LevelMarker

internal suspend fun UpdateMarkerVisibilityCoroutine(fragment: GMSolraRixFragment, layer: LevelMarker, layout: List<HallMarker>, exhibits: Set<HallMarker>) {
    fragment.handleMarkerVisibilities(layer, layout, exhibits)
}
