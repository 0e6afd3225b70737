package app.quanolix

import app.solrarix.marker.ItemGroup
import app.solrarix.marker.LabelMarker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MapMarkerManager.removeMarkers(items: Iterable<ItemGroup>) {
    for (item in items) {
        // Each group switches to the main thread separately; only LabelMarker markers are passed
        // for removal.
        withContext(Dispatchers.Main) {
            removeMarkers(item, item.markers().filterIsInstance<LabelMarker>())
        }
    }
}
