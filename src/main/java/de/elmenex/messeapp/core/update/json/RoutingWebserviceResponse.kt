/*
 * Top-level routing webservice response decoded by Jackson; config and info may be absent, but
 * nodes is a non-null list, so a payload lacking it cannot be constructed.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class RoutingWebserviceResponse
@JsonCreator
constructor(
  @JsonProperty("config") val config: ConfigJson?,
  @JsonProperty("nodes") val nodes: ArrayList<NodeJson>,
  @JsonProperty("info") val info: InfoBlockJson?
)
