/*
 * Polygon layer that is also an item group: it starts hidden, and its marker options set starts
 * empty and cannot be replaced.
 */
package app.solrarix.marker

sealed class MarkerLayer<F : CoordinateShape<*>>(shape: F) : StyledPolygon<F>(shape), ItemGroup {

    private var visible = false
    override var isVisible: Boolean
        get() = this.visible
        set(value) {
            this.visible = value
        }

    override val markerOptions: MutableSet<MapMarkerOptions> = mutableSetOf()
}
