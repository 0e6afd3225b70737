/*
 * Suspend wrapper that hands the level, layout list and exhibit set unchanged to the fragment's
 * polygon visibility handling.
 */
package app.quanolix

import app.solrarix.marker.HallMarker
import app.solrarix.marker.LevelMarker

internal suspend fun UpdateLayerVisibilityCoroutine(fragment: GMSolraRixFragment, layer: LevelMarker, layout: List<HallMarker>, exhibits: Set<HallMarker>) {
    fragment.handlePolygonVisibilities(layer, layout, exhibits)
}
