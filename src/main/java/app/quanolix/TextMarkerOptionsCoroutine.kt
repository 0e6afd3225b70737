/*
 * Builds the optional label marker for one marker group, with the choice made by the group's type.
 * Stands without a logo get their display name. Halls get the stored Hall's mapUrl or else their
 * id. Points of interest get their localized name plus a named icon, and passages get nothing.
 * Every label starts hidden with size 70. updateTextMarkerOptions removes a group's existing
 * LabelMarker entries before calling this, and adds the result only when it is non-null.
 */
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
import bradaro.Hall
import io.realm.kotlin.where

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
        // Only an explicit true suppresses the label, so an id that is missing from the map counts
        // as having no logo, just as false does.
        if (fetchStandLogoExistenceMap()[item.id] != true) {
            // Kein Logo vorhanden, also den Namen des Standes anzeigen
            standDisplayName(item)?.let { standName ->
                LabelMarker(
                    mapMarkerTag = MapMarkerTag(item.id, PlaceType.STAND),
                    text = standName,
                    icon = null,
                    visible = false,
                    tooltip = null,
                    size = 70f,
                    position = item.feature.typedProperties.displayPoint.toLatLng(),
                    radius = item.feature.typedProperties.priority
                )
            }
        } else null   // Logo existiert, also keine Markierung zurückgeben
    }
    // Hallen
    is HallMarker -> {
        val hallFeature = item.feature as HallFeature
        // Falls back to the feature id when the realm is unavailable, when no Hall with that
        // realmId exists, or when its mapUrl is null.
        val imageText =
            exhibitorStore.realm?.where<Hall>()?.equalTo("realmId", hallFeature.id)?.findFirst()?.mapUrl ?: hallFeature.id
        // No radius is passed here, unlike the stand label, which uses the priority directly, and
        // the POI label, which uses the weight.
        LabelMarker(
            mapMarkerTag = MapMarkerTag(hallFeature.id, PlaceType.HALL),
            text = imageText,
            icon = null,
            visible = false,
            tooltip = null,
            size = 70f,
            position = hallFeature.typedProperties.displayPoint.toLatLng()
        )
    }
    // Point of Interest
    is PoiMapItem -> {
        val feature = item.feature
        val properties = feature.typedProperties
        val group = properties.group
        val weight = PriorityWeightsKt.weightOf(group.priority)
        // The group's tint color serves both as the icon color and as the tooltip.
        val filterColor = group.tintColor
        LabelMarker(
            mapMarkerTag = MapMarkerTag(item.id, PlaceType.POI),
            text = properties.name.currentLocale,
            icon = MapMarkerIcon.NamedIcon(
                iconName = group.iconName,
                colorHex = filterColor,
                large = false
            ),
            visible = false,
            tooltip = filterColor,
            position = feature.position,
            size = 70f,
            radius = weight
        )
    }
    // Sonstige Punkte
    is PassageMapItem -> {
        null
    }
}
