/*
 * Decodes the logout reply, keeping only the value of its beConnectionToken key, exposed in Kotlin
 * as token.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MatchLogoutResponse @JsonCreator constructor(
    @JsonProperty("beConnectionToken") val token: String
)
