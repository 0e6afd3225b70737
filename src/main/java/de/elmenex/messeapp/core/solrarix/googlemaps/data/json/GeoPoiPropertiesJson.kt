/*
 * Maps a POI's JSON properties: a level id, a group with its categories, a localized name and
 * text, and optional id and link lists.
 */
package de.elmenex.messeapp.core.solrarix.googlemaps.data.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The "level" key holds an id, read into levelId; text and every list may be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GeoPoiPropertiesJson @JsonCreator constructor(
    @JsonProperty("level") val levelId: String,
    @JsonProperty("group") val group: GeoPoiPropertiesGroupJson,
    @JsonProperty("name") val name: LocalizedPropertyJson,
    @JsonProperty("text") val text: LocalizedPropertyJson?,
    @JsonProperty("organizationIds") val organizationIds: List<String>?,
    @JsonProperty("eventIds") val eventIds: List<String>?,
    @JsonProperty("eventDateIds") val eventDateIds: List<String>?,
    @JsonProperty("links") val links: List<LinkPropertyJson>?
)
