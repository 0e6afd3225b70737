/*
 * Reads a person's organization link from JSON and turns it into a PersonOrganization, trimming
 * the name on the way.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys in the payload are skipped rather than failing the read, and null fields are left
 * out when this is written back to JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class PersonOrganizationJson @JsonCreator constructor(
    @JsonProperty("id") val id: String,
    @JsonProperty("visibleAsContact") val visibleAsContact: Boolean?,
    @JsonProperty("showroomStandby") val showroomStandby: Boolean?,
    @JsonProperty("isMainContact") val isMainContact: Boolean?,
    @JsonProperty("name") val name: String?,
) {
    /**
     * Copies every field unchanged except name, which is trimmed, so " Acme GmbH " becomes "Acme
     * GmbH" while a null name stays null.
     */
    fun toPersonOrganization(): PersonOrganization {
        return PersonOrganization(
            id = id,
            visibleAsContact = visibleAsContact,
            showroomStandby = showroomStandby,
            isMainContact = isMainContact,
            name = name?.trim()
        )
    }
}
