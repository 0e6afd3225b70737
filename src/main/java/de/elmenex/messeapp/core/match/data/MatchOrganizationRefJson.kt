/*
 * Pairs a sotUserId with an orgaId read from JSON; @JvmField makes both plain public fields for
 * Java callers.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MatchOrganizationRefJson(
    @JsonProperty("sotUserId") @JvmField val sotUserId: String,
    @JsonProperty("orgaId") @JvmField val orgaId: String
)
