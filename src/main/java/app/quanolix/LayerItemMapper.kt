/*
 * Maps a passage feature to styled polygons by passing it, its hallId and both lookup maps to the
 * manager's collectHallItems. The mapper keeps no state besides those maps.
 */
package app.quanolix

import app.solrarix.marker.GeoPassageFeature
import app.solrarix.marker.HallMarker
import app.solrarix.marker.LevelMarker
import app.solrarix.marker.StyledPolygon

internal class LayerItemMapper(
    private val manager: SolraRixDataManager,
    private val levelsById: Map<String, LevelMarker>,
    private val hallsById: Map<String, HallMarker>,
) {
    operator fun invoke(item: GeoPassageFeature): Set<StyledPolygon<*>> =
        manager.collectHallItems(
            item = item,
            hallId = item.typedProperties.hallId,
            levels = levelsById,
            halls = hallsById
        )
}
