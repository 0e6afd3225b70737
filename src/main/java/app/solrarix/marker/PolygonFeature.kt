package app.solrarix.marker

import com.google.maps.android.data.geojson.GeoJsonFeature
import org.json.JSONObject

/**
 * A GeoJSON feature drawn as polygons (level, hall, stand, unit), with its properties read into
 * the class [P].
 */
sealed class PolygonFeature<P>(feature: GeoJsonFeature, properties: JSONObject) :
    CoordinateShape<P>(feature, properties) {

    abstract val typedProperties: P
}
