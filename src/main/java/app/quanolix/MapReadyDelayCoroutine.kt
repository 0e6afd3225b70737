/*
 * Shows the current level's items, then refreshes icon markers after a one-second suspension.
 */
package app.quanolix

import app.solrarix.marker.LevelMarker
import kotlinx.coroutines.delay

suspend fun GMSolraRixFragment.mapReadyDelayCoroutine() {
    setMapItemsForLevel(solraRixState.value as LevelMarker)
    delay(1000)
    updateIconMarkers()
}
