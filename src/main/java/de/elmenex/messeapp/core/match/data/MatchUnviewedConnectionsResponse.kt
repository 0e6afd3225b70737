/*
 * Decodes two unviewed counters, unviewedRequested and unviewedConnected, as non-nullable Longs;
 * any other keys in the JSON are ignored.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MatchUnviewedConnectionsResponse @JsonCreator constructor(
    @JsonProperty("unviewedRequested") val unviewedRequested: Long,
    @JsonProperty("unviewedConnected") val unviewedConnected: Long
)
