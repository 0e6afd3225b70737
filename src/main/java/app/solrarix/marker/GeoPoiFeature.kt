/*
 * Point-of-interest feature that turns the base class's raw JSON properties into typed POI
 * properties.
 */
package app.solrarix.marker

import de.elmenex.messeapp.core.solrarix.googlemaps.data.json.GeoPoiPropertiesJson
import org.json.JSONObject

class GeoPoiFeature(geoJsonFeature: com.google.maps.android.data.geojson.GeoJsonFeature, geoJsonProperties: JSONObject) :
    GeoJsonFeature<GeoPoiPropertiesJson>(geoJsonFeature, geoJsonProperties) {

    /**
     * Runs during construction, so bad properties fail feature creation itself.
     */
    val typedProperties: GeoPoiPropertiesJson =
        mapper.convertValue(properties, GeoPoiPropertiesJson::class.java)

}
