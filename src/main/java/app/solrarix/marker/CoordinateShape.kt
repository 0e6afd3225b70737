package app.solrarix.marker

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.data.geojson.GeoJsonFeature
import com.google.maps.android.data.geojson.GeoJsonLineString
import com.google.maps.android.data.geojson.GeoJsonMultiPolygon
import com.google.maps.android.data.geojson.GeoJsonPolygon
import org.json.JSONObject

sealed class CoordinateShape<P>(feature: GeoJsonFeature, json: JSONObject) : GeoFeature<P>(feature, json) {
    // Coordinate lists of the feature's geometry; unsupported geometries give an empty list
    val coordinates: List<List<LatLng>> by lazy {
        // Evaluated once on first read. A GeoJsonMultiPolygon or GeoJsonPolygon may yield several
        // lists (one per ring), while GeoJsonLineString always yields exactly one.
        when (val c = feature.geometry) {
            is GeoJsonMultiPolygon -> c.polygons.flatMap { it.coordinates }
            is GeoJsonPolygon -> c.coordinates
            is GeoJsonLineString -> listOf(c.coordinates)
            else -> emptyList()
        }
    }
}
