/*
 * Reads a device response from JSON, renaming beConnectionToken to token and skipping unknown
 * fields, so a response without that field yields a null token.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AppDeviceResponse @JsonCreator constructor(
    @JsonProperty("beConnectionToken") val token: String?
)
