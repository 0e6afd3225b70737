/*
 * For each given level, clears the polygons of that level's unit features through the fragment's
 * polygon manager; an empty list changes nothing.
 */
package app.quanolix

import app.solrarix.marker.LevelMarker
import app.solrarix.marker.UnitMarker

internal suspend fun RemoveLayerPolygonsCoroutine(fragment: GMSolraRixFragment, stands: List<LevelMarker>) {
    for(i in stands) {
        fragment.polygonManager.removePolygons(fragment.solraRixData.unitsByStand.featuresForLevel(i))
    }
}
