/*
 * Describes a link with an id, a localized name, and an action read from the type and param keys
 * into actionType and actionParam.
 */
package de.elmenex.messeapp.core.solrarix.googlemaps.data.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored during parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LinkPropertyJson @JsonCreator constructor(
        @JsonProperty("id")
        val id: String,

        @JsonProperty("name")
        val name: LocalizedPropertyJson,

        @JsonProperty("type")
        val actionType: String,

        @JsonProperty("param")
        val actionParam: String

)
