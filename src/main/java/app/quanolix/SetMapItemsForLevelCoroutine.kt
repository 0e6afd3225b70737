package app.quanolix

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.solrarix.marker.HallMarker
import app.solrarix.marker.LevelMarker

class SetMapItemsForLevelCoroutine(
    private val fragment: GMSolraRixFragment,
    private val levelsToRemove: List<LevelMarker>,
    private val levelsToAdd: List<LevelMarker>
) {

    /**
     * Update the map items to be on the correct level
     *
     * @param scope The scope in which the items of the new level are added
     */
    suspend fun start(scope: CoroutineScope): Job {

        // First remove the items not on this floor
        fragment.removeLayersOfLevels(levelsToRemove, fragment.solraRixData.levels)
        // Removal runs before the launch, in the caller's coroutine, so old layers are gone before
        // any polygon is added; the returned Job covers only adding.
        return scope.launch {
            // Second add the items back that are on this floor, ordered by size
            val sortedLevels = levelsToAdd.sortedWith(compareBy({ level: LevelMarker -> level.feature.typedProperties.ordinal }))
            for (level in sortedLevels) {
                val hallMarkers: Set<HallMarker> = fragment.solraRixDataManager.styleHallItems(fragment.solraRixData.hallsByLevel.featuresForLevel(level), fragment.solraRixState.value)
                fragment.polygonManager.addPolygons(hallMarkers)
            }
        }
    }
}
