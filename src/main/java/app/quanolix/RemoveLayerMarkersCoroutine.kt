/*
 * For each given level, removes the markers of that level's passage features through the
 * fragment's marker manager.
 */
package app.quanolix

import app.solrarix.marker.LevelMarker
import app.solrarix.marker.PassageMapItem

internal suspend fun RemoveLayerMarkersCoroutine(fragment: GMSolraRixFragment, passageItems: List<LevelMarker>) {
    // An empty list removes nothing.
    for(i in passageItems) {
        fragment.mapMarkerManager.removeAllMarkers(fragment.solraRixData.passagesByStand.featuresForLevel(i))
    }
}
