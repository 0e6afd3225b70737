/*
 * Decodes the registration reply, keeping only the new profile's profileId and skipping every
 * other JSON key.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MatchRegisterProfileResponse @JsonCreator constructor(
    @JsonProperty("profileId") val profileId: String
)
