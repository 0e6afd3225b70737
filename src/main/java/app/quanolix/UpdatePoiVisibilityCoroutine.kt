/*
 * Suspend wrapper that forwards the level, layout list and exhibits to the fragment's logo
 * visibility handling.
 */
package app.quanolix

import app.solrarix.marker.HallMarker
import app.solrarix.marker.LevelMarker

internal suspend fun UpdatePoiVisibilityCoroutine(fragment: GMSolraRixFragment, layer: LevelMarker, layout: List<HallMarker>, exhibits: Set<HallMarker>) {
    fragment.handleLogoVisibilities(layer, layout, exhibits)
}
