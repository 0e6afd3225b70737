/*
 * Request body with a status string and a message that may be null.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonProperty

data class MatchConnectOrgaRequest
(
        @JsonProperty("status") @JvmField val status: String,
        @JsonProperty("message") @JvmField val message: String?
)
