/*
 * Maps a level's JSON properties, its ordinal and "short_name", into one value through Jackson.
 */
package de.elmenex.messeapp.core.solrarix.googlemaps.data.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra JSON keys are ignored, not treated as errors.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GeoLevelPropertiesJson @JsonCreator constructor(
    @JsonProperty("ordinal") val ordinal: Int,
    @JsonProperty("short_name") val shortName: String
)
