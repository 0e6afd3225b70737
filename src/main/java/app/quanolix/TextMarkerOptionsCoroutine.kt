package app.quanolix

import app.solrarix.marker.HallFeature
import app.solrarix.marker.HallMarker
import app.solrarix.marker.ItemGroup
import app.solrarix.marker.LabelMarker
import app.solrarix.marker.MapMarkerIcon
import app.solrarix.marker.MapMarkerTag
import app.solrarix.marker.PassageMapItem
import app.solrarix.marker.PlaceType
import app.solrarix.marker.PoiMapItem
import app.solrarix.marker.StandMarker

/**
 * Erzeugt für eine Halle, einen Ausstellungsstand oder einen Point of Interest
 * eine Textmarkierung: Bei Ausstellungsständen ohne Logo, bei Hallen
 * und bei Points of Interest wird ein Label-Marker erzeugt, sonst `null`.
 */
internal suspend fun SolraRixDataManager.createTextMarkerOptions(
    item: ItemGroup,
): LabelMarker? = when (item) {
    // Ausstellungsstände
    is StandMarker -> {
        // `!= true` treats a missing logo entry like `false`, so a stand without any entry still
        // gets a label. If no stand name is found, the result is `null`.
        if (getStandLogoExistence()[item.id] != true) {
            // Kein Logo vorhanden, also den Namen des Standes anzeigen
            getStandNameStatic(item)?.let { standName ->
                LabelMarker(
                    tag = MapMarkerTag(item.feature.standId, PlaceType.STAND),
                    labelText = standName,
                    icon = null,
                    isLined = false,
                    filterColor = null,
                    verticalAlignment = 70f,
                    position = item.feature.standProperties.displayPoint.toLatLng(),
                    priority = item.feature.standProperties.priority
                )
            }
        } else null   // Logo existiert, also keine Markierung zurückgeben
    }
    // Hallen
    is HallMarker -> {
        // This cast throws a ClassCastException if a HallMarker carries a feature that is not a
        // HallFeature.
        val hallFeature = item.feature as HallFeature
        // The hall id itself becomes the label text when no record is found or its mapUrl is null.
        val imageText =
            realm.findById(hallFeature.hallId)?.mapUrl ?: hallFeature.hallId
        // Hall labels set no priority, unlike stand and POI labels.
        LabelMarker(
            tag = MapMarkerTag(hallFeature.hallId, PlaceType.HALL),
            labelText = imageText,
            icon = null,
            isLined = false,
            filterColor = null,
            verticalAlignment = 70f,
            position = hallFeature.hallProperties.displayPoint.toLatLng()
        )
    }
    // Point of Interest
    is PoiMapItem -> {
        val feature = item.feature
        val properties = feature.properties
        val group = properties.group
        val weight = weightOf(group.priority)
        // The same tint goes to the icon and to the label, so both always share one colour.
        val filterColor = group.tintColor
        LabelMarker(
            tag = MapMarkerTag(item.id, PlaceType.POI),
            labelText = properties.name.currentLocale,
            icon = MapMarkerIcon.NamedIcon(
                iconName = group.iconName,
                filterColor = filterColor,
                false
            ),
            isLined = false,
            filterColor = filterColor,
            position = feature.position,
            verticalAlignment = 70f,
            priority = weight
        )
    }
    // Sonstige Punkte
    is PassageMapItem -> {
        // Passage items never get a text marker.
        null
    }
}
