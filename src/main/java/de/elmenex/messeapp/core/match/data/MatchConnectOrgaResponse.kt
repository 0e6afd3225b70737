/*
 * Maps a JSON reply that gives the sotUser, orga, status and a message that may be null.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON fields are skipped, so extra fields from the server do not make deserialization
 * fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MatchConnectOrgaResponse
(
        @JsonProperty("sotUser") @JvmField val sotUser: String,
        @JsonProperty("orga") @JvmField val orga: String,
        @JsonProperty("status") @JvmField val status: String,
        @JsonProperty("message") @JvmField val message: String?
)
