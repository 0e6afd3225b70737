/*
 * Suspend wrapper that applies the fragment's POI visibility handling to one level.
 */
package app.quanolix

import app.solrarix.marker.LevelMarker

internal suspend fun UpdateOverlayVisibilityCoroutine(fragment: GMSolraRixFragment, layer: LevelMarker) {
    fragment.handlePoiVisibilities(layer)
}
