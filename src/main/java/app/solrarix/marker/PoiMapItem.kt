/*
 * POI counterpart of the passage item: hidden at first, with a mutable, replaceable marker options
 * set. Equality still comes from class and feature id.
 */
package app.solrarix.marker

class PoiMapItem(feature: GeoPoiFeature) : MapItem<GeoPoiFeature>(feature), ItemGroup {
    private var visible = false
    override var isVisible: Boolean
        get() = this.visible
        set(value) {
            this.visible  = value
        }

    private var _markerOptions: MutableSet<MapMarkerOptions> = mutableSetOf()
    override var markerOptions: MutableSet<MapMarkerOptions>
        get() = _markerOptions
        set(value) {
            _markerOptions = value
        }


}
