/*
 * Holds one node decoded from JSON, with its id, type, optional status, localized block, POIs and
 * its edges.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.ArrayList

/**
 * Unknown fields are ignored; id, type and edges are non-null, while status, localized and pois
 * may be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NodeJson @JsonCreator constructor(
    @JsonProperty("id") val id: String,
    @JsonProperty("type") val type: String,
    @JsonProperty("status") val status: String?,
    @JsonProperty("localized") val localizedBlock: LocalizedBlockJson?,
    @JsonProperty("pois") val pois: ArrayList<PoiJson>?,
    @JsonProperty("edges") val edges: ArrayList<EdgeJson>
)
