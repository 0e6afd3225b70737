package app.quanolix

import app.solrarix.marker.LevelMarker

class ViewModelObserverCollector(
    private val fragment: GMSolraRixFragment
) {
    /**
     * Reads the fragment's current hall plan state and passes the [LevelMarker] it holds
     * to [GMSolraRixFragment.applyLevel].
     */
    suspend operator fun invoke() {
        // The cast throws if the state value is null or anything other than a LevelMarker.
        val level = fragment
            .solraRixState
            .value as LevelMarker
        fragment.setMapItemsForLevel(level)
    }
}
