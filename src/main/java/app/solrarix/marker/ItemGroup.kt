package app.solrarix.marker

/**
 * A map item that carries markers (labels and icons): halls, stands, POIs and passages.
 */
sealed interface ItemGroup {
    var isVisible: Boolean

    val markerOptions: MutableSet<MapMarkerOptions>
}
