/*
 * Gathers optional display and timing settings from JSON. Every field is nullable, so an empty
 * object parses with all values null.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Color and location values stay as unparsed strings, and no format check happens at this point.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DynamicSolraRixConfigJson @JsonCreator constructor(
    @JsonProperty("permissionBannerIntervalInMinutes") val permissionBannerIntervalInMinutes: Int?,
    @JsonProperty("standsFillColor") val standsFillColor: String?,
    @JsonProperty("standsStrokeColor") val standsStrokeColor: String?,
    @JsonProperty("userLocation") val userLocation: String?
)
