/*
 * Request body that holds only the user token, sent under the userToken key.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonProperty

data class MatchConnectProfileRequest
(
        @JsonProperty("userToken") @JvmField val userToken: String
)
