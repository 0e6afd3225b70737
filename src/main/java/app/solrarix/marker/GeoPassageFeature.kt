/*
 * Passage feature that converts the base class's raw JSON properties into typed passage
 * properties.
 */
package app.solrarix.marker

import de.elmenex.messeapp.core.solrarix.googlemaps.data.json.GeoPassagePropertiesJson
import org.json.JSONObject

class GeoPassageFeature(geoJsonFeature: com.google.maps.android.data.geojson.GeoJsonFeature, geoJsonProperties: JSONObject) :
    GeoJsonFeature<GeoPassagePropertiesJson>(geoJsonFeature, geoJsonProperties) {

    /**
     * Converted eagerly in the constructor, so a conversion failure surfaces when the feature is
     * created.
     */
    val typedProperties: GeoPassagePropertiesJson =
        mapper.convertValue(properties, GeoPassagePropertiesJson::class.java)

}
