/*
 * Removes the markers and then the polygons of the halls on any of the given levels.
 */
package app.quanolix

import app.solrarix.marker.LevelMarker

suspend fun GMSolraRixFragment.removeMarkerAndPolygonCoroutine(levels: List<LevelMarker>) {
    mapMarkerManager.removeMarkers(solraRixData.hallsByLevel.featuresForLevels(levels))
    polygonManager.removePolygons(solraRixData.hallsByLevel.featuresForLevels(levels))
}
