/*
 * Maps a JSON object that links a feuserId to an eventDateId. The created value stays a plain
 * string, and extra JSON fields are skipped.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class FeUserEventDateInterestWebserviceResponse
@JsonCreator
constructor
(
        @JsonProperty("feuserId") val feuserId: String,
        @JsonProperty("eventDateId") val eventDateId: String,
        @JsonProperty("created") val created: String
)
