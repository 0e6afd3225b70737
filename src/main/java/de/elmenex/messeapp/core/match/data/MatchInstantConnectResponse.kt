/*
 * Holds the qrCodeContent string read from JSON. Jackson creates it through the annotated
 * constructor and skips any other fields.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MatchInstantConnectResponse
@JsonCreator
constructor(
        @JsonProperty("qrCodeContent") val qrCodeContent: String
)
