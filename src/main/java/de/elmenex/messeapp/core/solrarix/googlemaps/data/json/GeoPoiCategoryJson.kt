/*
 * Maps a POI category from JSON, with a localized name and a localized order key.
 */
package de.elmenex.messeapp.core.solrarix.googlemaps.data.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The parent has this same type, so categories nest, and the chain ends where "parent" is null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GeoPoiCategoryJson @JsonCreator constructor(
    @JsonProperty("id") val id: String,
    @JsonProperty("name") val name: LocalizedPropertyJson,
    @JsonProperty("orderKey") val orderKey: LocalizedPropertyJson,
    @JsonProperty("parent") val parent: GeoPoiCategoryJson?
)
