/*
 * Maps a hall feature to a set holding its level marker, which is found by the feature's levelId.
 */
package app.quanolix

import app.solrarix.marker.HallFeature
import app.solrarix.marker.LevelMarker

internal class DisplayLevelItemMapper(
    private val levelsById: Map<String, LevelMarker>,
    private val manager: SolraRixDataManager
) {
    operator fun invoke(item: HallFeature): Set<LevelMarker> =
        mutableSetOf<LevelMarker>().apply {
            // Because add returns a non-null Boolean, the logging branch runs only when levelId
            // has no entry in levelsById.
            levelsById[item.typedProperties.levelId]?.let { add(it) }
                ?: manager.logInvalidLevelId(item, item.typedProperties.levelId)
        }
}
