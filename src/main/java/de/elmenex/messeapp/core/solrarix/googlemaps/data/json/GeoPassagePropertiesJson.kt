/*
 * Maps a passage's JSON properties, a "type" string and the "hall_id" of its hall, through
 * Jackson.
 */
package de.elmenex.messeapp.core.solrarix.googlemaps.data.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unlisted keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GeoPassagePropertiesJson @JsonCreator constructor(
    @JsonProperty("type") val type: String,
    @JsonProperty("hall_id") val hallId: String
)
