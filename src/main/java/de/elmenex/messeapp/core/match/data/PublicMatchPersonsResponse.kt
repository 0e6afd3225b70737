/*
 * Wraps a response carrying public person profiles plus a separate list of extra items, both as
 * MatchPersonJson.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Either list is null when its key is missing or null, so callers must handle null as well as
 * empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PublicMatchPersonsResponse @JsonCreator constructor(
    @JsonProperty("publicPersonProfiles") val publicPersonProfiles: List<MatchPersonJson>?,
    @JsonProperty("extraItems") val extraItems: List<MatchPersonJson>?
)
