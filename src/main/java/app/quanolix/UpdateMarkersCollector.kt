/*
 * Reconciles each group's icon markers with one shared MapMarkerManager, handing each group to
 * UpdateMarkersForCollector.
 */
package app.quanolix

import app.solrarix.marker.ItemGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateMarkersCollector(
    private val groups: Iterable<ItemGroup>,
    private val manager: MapMarkerManager
) {
    /**
     * Updates the markers of each group in turn on [Dispatchers.Main].
     */
    suspend operator fun invoke() {
        // Groups run one after another, since withContext returns only after that group's update
        // completes.
        groups.forEach { group ->
            withContext(Dispatchers.Main) {
                UpdateMarkersForCollector(manager, group).invoke()
            }
        }
    }
}
