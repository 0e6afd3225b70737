package app.solrarix.marker

import de.elmenex.messeapp.core.solrarix.googlemaps.data.json.GeoHallPropertiesJson
import org.json.JSONObject

/**
 * Wrapper to easily access the properties on a GeoJSON feature for a hall.
 *
 * @see GeoFeature
 */
class HallFeature(geoJsonFeature: com.google.maps.android.data.geojson.GeoJsonFeature, geoJsonProperties: JSONObject)
    : PolygonFeature<GeoHallPropertiesJson>(geoJsonFeature, geoJsonProperties) {

    /**
     * Converted at construction, so properties that don't fit make the constructor throw.
     */
    override val typedProperties: GeoHallPropertiesJson =
        mapper.convertValue(properties, GeoHallPropertiesJson::class.java)
}
