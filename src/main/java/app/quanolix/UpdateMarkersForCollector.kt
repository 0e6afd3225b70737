package app.quanolix

import app.solrarix.marker.IconMarker
import app.solrarix.marker.ItemGroup

class UpdateMarkersForCollector(
    private val manager: MapMarkerManager,
    private val group: ItemGroup
) {
    /**
     * Compares the manager's icon markers for [group] with the group's own icon markers,
     * removes those the group no longer has and adds those the manager is missing.
     *
     * @return [group].
     */
    suspend operator fun invoke(): ItemGroup {
        // Only IconMarker entries are compared, so other marker types on either side are never
        // removed or added.
        val newMarkers = manager.getMarkersFor(group).filterIsInstance<IconMarker>()
        val itemMarkers = group.markerOptions.filterIsInstance<IconMarker>()
        // List minus set keeps order. For example, manager [a, b] and group [b, c] give removable
        // [a] and addable [c].
        val removable = newMarkers - itemMarkers.toSet()
        val addable = itemMarkers - newMarkers.toSet()
        with(manager) { group.removeMarkers(removable) }
        manager.addMarkers(group, addable)
        return group
    }
}
