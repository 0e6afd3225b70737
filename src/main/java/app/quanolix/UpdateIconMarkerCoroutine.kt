package app.quanolix

import app.solrarix.marker.IconMarker
import app.solrarix.marker.ItemGroup

/**
 * Aktualisiert die Symbolmarkierungen in den
 * Markierungsgruppen [groups].
 */
internal suspend fun SolraRixDataManager.updateIconMarkerOptions(
    groups: Iterable<ItemGroup>
) {
    // Old icon markers are removed first, so repeated calls do not add duplicates. Other marker
    // kinds are kept.
    groups.forEach { group ->
        // Bestehende Symbolmarkierungen aus der Gruppe entfernen
        group.markerOptions.removeAll { it is IconMarker }
        // Symbolmarkierungen erzeugen und anschließend hinzufügen
        group.markerOptions += createIconMarkerOptions(group)
    }
}
