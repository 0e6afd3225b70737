package app.solrarix.marker

import com.google.android.gms.maps.model.LatLng

/** A text displayed on the map */
class LabelMarker(
    mapMarkerTag: MapMarkerTag,
    val text: String,
    val icon: MapMarkerIcon? = null,
    val visible: Boolean = false,
    val tooltip: String?,
    position: LatLng, size: Float, radius: Double = 0.0,
) : MapMarkerOptions(mapMarkerTag, position, size, radius)
