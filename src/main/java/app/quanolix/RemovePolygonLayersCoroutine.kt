/*
 * Hands the level list straight to polygonManager.removePolygons, with no feature lookup.
 */
package app.quanolix

import app.solrarix.marker.LevelMarker

suspend fun GMSolraRixFragment.removePolygonLayersCoroutine(levels: List<LevelMarker>) {
    polygonManager.removePolygons(levels)
}
