/*
 * Map item built on a coordinate shape, holding mutable polygon options.
 */
package app.solrarix.marker

import com.google.android.gms.maps.model.PolygonOptions

sealed class StyledPolygon<F : CoordinateShape<*>>(shape: F) : MapItem<F>(shape) {
    var polygonOptions: List<PolygonOptions> = emptyList()
}
