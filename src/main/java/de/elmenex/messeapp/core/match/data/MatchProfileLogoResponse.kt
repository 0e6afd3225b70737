/*
 * Decodes the reply carrying a profile's logo URL; unknown JSON keys are ignored and logoUrl is
 * declared non-nullable.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MatchProfileLogoResponse @JsonCreator constructor(
    @JsonProperty("logoUrl") val logoUrl: String
)
