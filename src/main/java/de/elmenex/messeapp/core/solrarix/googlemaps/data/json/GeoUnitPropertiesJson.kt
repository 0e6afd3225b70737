/*
 * Holds the category and hall id parsed for a unit, both typed as non-null strings.
 */
package de.elmenex.messeapp.core.solrarix.googlemaps.data.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Keys other than these two are ignored during parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GeoUnitPropertiesJson @JsonCreator constructor(
        @JsonProperty("category")
        val category: String,

        @JsonProperty("hall_id")
        val hallId: String
)
