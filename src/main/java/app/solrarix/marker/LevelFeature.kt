package app.solrarix.marker

import de.elmenex.messeapp.core.solrarix.googlemaps.data.json.GeoLevelPropertiesJson
import org.json.JSONObject

/**
 * Wrapper to easily access the properties of the GeoJSON feature for a level.
 *
 * @see GeoFeature
 */
class LevelFeature(geoJsonFeature: com.google.maps.android.data.geojson.GeoJsonFeature, geoJsonProperties: JSONObject)
    : PolygonFeature<GeoLevelPropertiesJson>(geoJsonFeature, geoJsonProperties) {
    /**
     * SolraRixBuilder orders levels by the ordinal read from these properties.
     */
    override val typedProperties: GeoLevelPropertiesJson =
        mapper.convertValue(properties, GeoLevelPropertiesJson::class.java)
}
