/*
 * Maps a POI group from JSON: a localized name, an optional category list, an icon name, a tint
 * color and a priority.
 */
package de.elmenex.messeapp.core.solrarix.googlemaps.data.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The "prio" key fills priority, kept as a String; categories may be absent and is then null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GeoPoiPropertiesGroupJson @JsonCreator constructor(
    @JsonProperty("id") val id: String,
    @JsonProperty("name") val name: LocalizedPropertyJson,
    @JsonProperty("categories") val categories: List<GeoPoiCategoryJson>?,
    @JsonProperty("iconName") val iconName: String,
    @JsonProperty("tintColor") val tintColor: String,
    @JsonProperty("prio") val priority: String
)
