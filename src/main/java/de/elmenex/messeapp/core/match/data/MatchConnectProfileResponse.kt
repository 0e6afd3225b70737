/*
 * Maps a JSON reply with a nested MatchPersonJson profile and a connection token string.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MatchConnectProfileResponse
/**
 * The JSON key beConnectionToken fills the property named token, so the JSON name and the Kotlin
 * name differ.
 */
@JsonCreator
constructor(
        @JsonProperty("profile") val profile: MatchPersonJson,
        @JsonProperty("beConnectionToken") val token: String
)
