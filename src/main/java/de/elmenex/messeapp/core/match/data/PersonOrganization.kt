/*
 * Holds one organization link of a person, as produced by
 * PersonOrganizationJson.toPersonOrganization; flags and name stay null when absent.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonProperty

data class PersonOrganization(
    @JsonProperty("id") val id: String,
    @JsonProperty("visibleAsContact") val visibleAsContact: Boolean?,
    @JsonProperty("showroomStandby") val showroomStandby: Boolean?,
    @JsonProperty("isMainContact") val isMainContact: Boolean?,
    @JsonProperty("name") val name: String?,
)
