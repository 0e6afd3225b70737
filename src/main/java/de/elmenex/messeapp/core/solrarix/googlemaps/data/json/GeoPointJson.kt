/*
 * Holds a parsed point with a type string and a coordinate list filled by CoordinatesDeserializer,
 * and exposes it as latitude, longitude and a Google Maps LatLng.
 */
package de.elmenex.messeapp.core.solrarix.googlemaps.data.json

import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.google.android.gms.maps.model.LatLng
import java.util.ArrayList
import deserializer.CoordinatesDeserializer

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
data class GeoPointJson @JsonCreator constructor(
    @JsonProperty("type")
	val type: String,

    // stored as [longitude, latitude]
    @JsonProperty("coordinates")
    @JsonDeserialize(using = CoordinatesDeserializer::class)
    private val coordinates: ArrayList<Double>

) {


    /**
     * Reads index 1 on every access, so a list with fewer than two entries throws
     * IndexOutOfBoundsException here.
     */
    val latitude: Double get() {
        return coordinates[1]
    }
    val longitude: Double get() {
        return coordinates[0]
    }


    /**
     * Swaps the stored order into LatLng's latitude-first order, so coordinates [13.4, 52.5] give
     * LatLng(52.5, 13.4).
     */
    fun toLatLng(): LatLng {
        return LatLng(latitude, longitude)
    }
}
