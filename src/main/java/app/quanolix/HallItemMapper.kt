/*
 * Maps a stand feature to styled polygons by passing it, its hallId and both lookup maps to the
 * manager's collectHallItems. The mapper keeps no state besides those maps.
 */
package app.quanolix

import app.solrarix.marker.HallMarker
import app.solrarix.marker.LevelMarker
import app.solrarix.marker.StandFeature
import app.solrarix.marker.StyledPolygon

internal class HallItemMapper(
    private val manager: SolraRixDataManager,
    private val levelsById: Map<String, LevelMarker>,
    private val hallsById: Map<String, HallMarker>,
) {
    operator fun invoke(item: StandFeature): Set<StyledPolygon<*>> =
        manager.collectHallItems(
            item = item,
            hallId = item.typedProperties.hallId,
            levels = levelsById,
            halls = hallsById
        )
}
