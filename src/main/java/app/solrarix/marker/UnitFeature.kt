package app.solrarix.marker

import de.elmenex.messeapp.core.solrarix.googlemaps.data.json.GeoUnitPropertiesJson
import org.json.JSONObject

/**
 * Wrapper to easily access the properties of the GeoJSON feature for a unit.
 *
 * @see GeoFeature
 */
class UnitFeature(geoJsonFeature: com.google.maps.android.data.geojson.GeoJsonFeature, geoJsonProperties: JSONObject)
    : PolygonFeature<GeoUnitPropertiesJson>(geoJsonFeature, geoJsonProperties) {

    /**
     * Same eager conversion as the other features; a mismatch fails construction.
     */
    override val typedProperties: GeoUnitPropertiesJson =
        mapper.convertValue(properties, GeoUnitPropertiesJson::class.java)
}
