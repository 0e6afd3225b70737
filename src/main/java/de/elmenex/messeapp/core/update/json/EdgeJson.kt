/*
 * Describes one weighted, typed link to a target identifier. It is read from JSON, and all three
 * fields must be present.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * weight is a Double, so a JSON integer such as 3 is read as 3.0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class EdgeJson @JsonCreator constructor(
    @JsonProperty("type") val type: String,
    @JsonProperty("target") val target: String,
    @JsonProperty("weight") val weight: Double
)
