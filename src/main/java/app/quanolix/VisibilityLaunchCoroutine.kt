/*
 * Starts four coroutines in the given scope, one each for polygon, POI, marker and logo visibility
 * of one level.
 */
package app.quanolix

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.solrarix.marker.HallMarker
import app.solrarix.marker.LevelMarker

internal fun VisibilityLaunchCoroutine(scope: CoroutineScope, fragment: GMSolraRixFragment, layer: LevelMarker, layout: List<HallMarker>, exhibits: Set<HallMarker>) {
    // Each update gets its own launch, so this function returns without waiting, and the four
    // updates need not finish in launch order.
    scope.launch {
        UpdateLayerVisibilityCoroutine(fragment, layer, layout, exhibits)
    }
    scope.launch {
        UpdateOverlayVisibilityCoroutine(fragment, layer)
    }
    scope.launch {
        UpdateMarkerVisibilityCoroutine(fragment, layer, layout, exhibits)
    }
    scope.launch {
        UpdatePoiVisibilityCoroutine(fragment, layer, layout, exhibits)
    }

}
