/*
 * Passage item acting as an item group. It starts hidden, with an empty marker options set that
 * callers may mutate in place or replace.
 */
package app.solrarix.marker

class PassageMapItem(feature: GeoPassageFeature) : MapItem<GeoPassageFeature>(feature), ItemGroup {
    private var visible = false
    override var isVisible: Boolean
        get() = this.visible
        set(value) {
            this.visible = value
        }

    private var _markerOptions: MutableSet<MapMarkerOptions> = mutableSetOf()
    override var markerOptions: MutableSet<MapMarkerOptions>
        get() = _markerOptions
        set(value) {
            _markerOptions = value
        }

}
