package app.solrarix.marker

import com.google.android.gms.maps.model.LatLng

/** An icon on the map */
class IconMarker(
    mapMarkerTag: MapMarkerTag, val mapIcon: MapMarkerIcon,
    position: LatLng, size: Float, val tooltip: String? = null, radius: Double = 0.0,
) : MapMarkerOptions(mapMarkerTag, position, size, radius)
