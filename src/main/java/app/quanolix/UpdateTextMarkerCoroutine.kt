package app.quanolix

import app.solrarix.marker.ItemGroup
import app.solrarix.marker.LabelMarker

/**
 * Aktualisiert die Textmarkierungen in den
 * Markierungsgruppen [groups]. Textmarkierungen werden anstelle von
 * Standmarkierungen angezeigt, wenn die Ausstellungsstände über
 * kein Logo verfügen.
 */
internal suspend fun SolraRixDataManager.updateTextMarkerOptions(groups: Iterable<ItemGroup>) {
    // Removing first lets a group lose its old label when no new one is made, for example once a
    // stand's logo exists.
    groups.forEach { group ->
        // Bestehende Textmarkierungen löschen
        group.markerOptions.removeAll { it is LabelMarker }
        // Textmarkierung erzeugen und, falls vorhanden, hinzufügen
        createTextMarkerOptions(group)?.let { group.markerOptions.add(it) }
    }
}
