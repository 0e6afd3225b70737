/*
 * Request body that sends a list of strings under the viewedProfiles key.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonProperty

data class MatchConnectionsViewedRequest
(
        @JsonProperty("viewedProfiles") @JvmField val viewedProfiles: List<String>
)
