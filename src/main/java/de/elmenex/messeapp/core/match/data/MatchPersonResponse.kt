/*
 * Decodes a single profile reply: the person itself plus a list of extra person entries, both null
 * when the JSON leaves them out.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MatchPersonResponse @JsonCreator constructor(
    @JsonProperty("profile") val profile: MatchPersonJson?,
    @JsonProperty("extraItems") val extraItems: List<MatchPersonJson>?
)
