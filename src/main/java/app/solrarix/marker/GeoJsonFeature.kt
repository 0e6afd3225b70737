/*
 * Wraps a maps-utils GeoJSON feature whose geometry must be a point. Its coordinates become the
 * marker position, resolved once on first access.
 */
package app.solrarix.marker

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.data.geojson.GeoJsonPoint
import org.json.JSONObject

sealed class GeoJsonFeature<P>(
    feature: com.google.maps.android.data.geojson.GeoJsonFeature,
    properties: JSONObject,
) : GeoFeature<P>(feature, properties) {

    private val positionLazy: LatLng by lazy {
        // Non-point geometry throws only when position is first read, not at construction.
        val point = feature.geometry as? GeoJsonPoint
            ?: throw IllegalStateException("markers must have a GeoJsonPoint")
        point.coordinates
    }

    val position: LatLng
        get() = positionLazy

}
