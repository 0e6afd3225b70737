/*
 * Groups a request under an integer group number, with an optional person and an optional
 * organization connection reference.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored, and sotUser and orgaConnectionRequest may each be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RequestGroupJson(
    @JsonProperty("group") @JvmField val group: Int,
    @JsonProperty("sotUser") @JvmField val sotUser: MatchPersonJson?,
    @JsonProperty("orgaConnectionRequest") @JvmField val orgaConnectionRequest: MatchOrganizationRefJson?
)
