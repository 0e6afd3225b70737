package app.solrarix.marker

import com.google.android.gms.maps.model.LatLng

sealed class MapMarkerOptions(
    val tag: MapMarkerTag,
    val position: LatLng,
    val size: Float,
    val radius: Double,
) {
    /**
     * These are mutable but excluded from hashCode. Changing them doesn't move an entry in a hash
     * set.
     */
    var index: Int = 0
    var zIndex: Int = 0

    // measured size of the marker's bitmap on screen, set once the marker is drawn
    var width: Double = 0.0
    var height: Double = 0.0

    /**
     * Only class and tag count. Position, size, radius, index and zIndex are ignored, so a Set
     * keeps one options object per tag.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MapMarkerOptions
        if (tag != other.tag) return false
        return true
    }

    override fun hashCode(): Int {
        return tag.hashCode()
    }
}
