/*
 * For each given level, removes that level's stand features from the map markers, the polygons and
 * the stand logos, in that order.
 */
package app.quanolix

import app.solrarix.marker.LevelMarker

suspend fun GMSolraRixFragment.removeLogoLayersCoroutine(levels: List<LevelMarker>) {
    levels.forEach {
        // The level's stands are looked up anew for each of the three removals.
        mapMarkerManager.removeMarkers(solraRixData.standsByHall.featuresForLevel(it))
        polygonManager.removePolygons(solraRixData.standsByHall.featuresForLevel(it))
        standLogoManager.removeLogos(solraRixData.standsByHall.featuresForLevel(it))
    }
}
