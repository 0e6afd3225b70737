/*
 * Parses an info block from JSON: optional localized content, arrival and departure id lists, and
 * single entry and exit ids.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.ArrayList

/**
 * Every field is nullable. An absent list key yields null, while [] yields an empty ArrayList, so
 * the two cases stay distinct.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class InfoBlockJson @JsonCreator constructor(
    @JsonProperty("localized") val localized: LocalizedLocationBlockJson?,
    @JsonProperty("arrivalNavigationIds") val arrivalNavigationIds: ArrayList<String>?,
    @JsonProperty("departureNavigationIds") val departureNavigationIds: ArrayList<String>?,
    @JsonProperty("entryNavigationId") val entryNavigationId: String?,
    @JsonProperty("exitNavigationId") val exitNavigationId: String?
)
