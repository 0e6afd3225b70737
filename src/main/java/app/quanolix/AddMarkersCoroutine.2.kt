package app.quanolix

import app.solrarix.marker.ItemGroup
import app.solrarix.marker.LabelMarker

private suspend fun addMarkersCoroutine(
    markerAdder: MapMarkerManager,
    group: ItemGroup,
    onComplete: Function4<*, *, *, *, *>,
) {
    // Only LabelMarker items of the group are added; other items are skipped.
    markerAdder.addMarkersTo(
        markerGroup = group,
        data = group.items().filterIsInstance<LabelMarker>(),
        callback = onComplete,
    )
}
