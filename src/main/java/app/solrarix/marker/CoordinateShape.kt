package app.solrarix.marker

import a4.b_2
import a4.e_2
import a4.i_2
import a4.m_2
import com.google.android.gms.maps.model.LatLng
import org.json.JSONObject

sealed class CoordinateShape<P>(feature: b_2, json: JSONObject) : GeoFeature<P>(feature, json) {
    // Coordinate lists of the feature's geometry; unsupported geometries give an empty list
    val coordinates: List<List<LatLng>> by lazy {
        // Evaluated once on first read. An i_2 may yield several lists, while m_2 and e_2 always
        // yield exactly one.
        when (val c = feature.a()) {
            is i_2 -> c.f().flatMap { it.d() }
            is m_2 -> listOf(c.d().flatten())
            is e_2 -> listOf(c.e())
            else -> emptyList()
        }
    }
}
