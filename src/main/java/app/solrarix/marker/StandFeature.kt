package app.solrarix.marker

import de.elmenex.messeapp.core.solrarix.googlemaps.data.json.GeoStandPropertiesJson
import org.json.JSONObject

/**
 * Wrapper to make it easy to get the properties of the GeoJSON file for a stand. Equality is defined by the ID of the
 * underlying GeoJSON feature (see GeoFeature)
 */
class StandFeature(geoJsonFeature: com.google.maps.android.data.geojson.GeoJsonFeature, geoJsonProperties: JSONObject) :
    PolygonFeature<GeoStandPropertiesJson>(geoJsonFeature, geoJsonProperties) {
    /**
     * Converted once at construction; convertValue throws IllegalArgumentException if the
     * properties don't fit the class.
     */
    override val typedProperties: GeoStandPropertiesJson
        = mapper.convertValue(properties, GeoStandPropertiesJson::class.java)
}
