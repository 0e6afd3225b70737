/*
 * Maps a point-of-interest feature to a set holding its level marker, which is found by the
 * feature's levelId.
 */
package app.quanolix

import app.solrarix.marker.GeoPoiFeature
import app.solrarix.marker.LevelMarker

internal class LevelItemMapper(
    private val levelsById: Map<String, LevelMarker>,
    private val manager: SolraRixDataManager
) {
    operator fun invoke(item: GeoPoiFeature): Set<LevelMarker> =
        mutableSetOf<LevelMarker>().apply {
            // Because add returns a non-null Boolean, logInvalidLevelId runs only when levelId is
            // missing from levelsById.
            levelsById[item.typedProperties.levelId]?.let { add(it) }
                ?: manager.logInvalidLevelId(item, item.typedProperties.levelId)
        }
}
