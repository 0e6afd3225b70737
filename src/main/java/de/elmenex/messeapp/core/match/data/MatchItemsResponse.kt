/*
 * Holds one decoded page of request groups with its paging fields, a count of unviewed connections
 * and a list of extra person entries.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped, and only hasNextPage is declared non-nullable, so every other
 * field may hold null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MatchItemsResponse @JsonCreator constructor(
    @JsonProperty("items") val items: List<RequestGroupJson>?,
    @JsonProperty("page") val page: Int?,
    @JsonProperty("itemsPerPage") val itemsPerPage: Int?,
    @JsonProperty("totalUnviewedConnections") val totalUnviewedConnections: Long?,
    @JsonProperty("hasNextPage") val hasNextPage: Boolean,
    @JsonProperty("extraItems") val extraItems: List<MatchPersonJson>?
)
