package app.solrarix.marker

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.datatype.jsonorg.JsonOrgModule
import com.google.maps.android.data.geojson.GeoJsonFeature
import org.json.JSONObject

/**
 * Base class for GeoJSON features that wraps the feature and its raw JSON properties.
 *
 * The equals and hashCode methods are based on the feature id.
 *
 * @param P The data class that documents the structure of the target properties JSON object
 */
sealed class GeoFeature<P>(val feature: GeoJsonFeature, val properties: JSONObject) {
    companion object {
        /**
         * Shared by all subclasses; JsonOrgModule lets convertValue read the org.json JSONObject
         * properties.
         */
        val mapper = ObjectMapper().apply {
            registerModule(JsonOrgModule())
        }
    }

    val id: String
        get() = feature.id

    /**
     * Equal only for the same runtime class and the same value that id returns.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as GeoFeature<*>
        return feature.id == that.feature.id
    }

    override fun hashCode(): Int {
        return feature.id.hashCode()
    }
}
