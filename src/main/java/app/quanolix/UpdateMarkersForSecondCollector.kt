package app.quanolix

import app.solrarix.marker.IconMarker
import app.solrarix.marker.ItemGroup

class UpdateMarkersForSecondCollector(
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
        val newMarkers = manager.getMarkersFor(group).filterIsInstance<IconMarker>()
        // Only IconMarker entries take part, so markers of other types are left untouched on both
        // sides.
        val itemMarkers = group.markerOptions.filterIsInstance<IconMarker>()
        // For example, manager [a, b] and group [b, c] give removable [a] and addable [c], in list
        // order.
        val removable = newMarkers - itemMarkers.toSet()
        val addable = itemMarkers - newMarkers.toSet()
        with(manager) { group.removeMarkers(removable) }
        manager.addMarkers(group, addable)
        return group
    }
}
