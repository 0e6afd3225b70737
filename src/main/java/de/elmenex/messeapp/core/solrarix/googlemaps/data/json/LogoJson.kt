/*
 * Describes where a logo sits: a display point plus width, height and rotation values, all typed
 * as non-null.
 */
package de.elmenex.messeapp.core.solrarix.googlemaps.data.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored, so extra fields don't break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LogoJson @JsonCreator constructor(
        @JsonProperty("display_point")
        val displayPoint: GeoPointJson,

        @JsonProperty("width")
        val width: Double,

        @JsonProperty("height")
        val height: Double,

        @JsonProperty("rotation")
        val rotation: Double

)
