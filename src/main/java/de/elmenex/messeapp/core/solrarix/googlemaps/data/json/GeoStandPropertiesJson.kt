/*
 * Carries a stand's properties: name, priority, display point, hall id, an optional logo placement
 * and optional stroke and fill styling. Each opacity and width value accepts both a hyphenated and
 * an underscored key, such as stroke-width or stroke_width.
 */
package de.elmenex.messeapp.core.solrarix.googlemaps.data.json

import com.fasterxml.jackson.annotation.JsonAlias
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored, so extra properties in the input don't make parsing fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GeoStandPropertiesJson @JsonCreator constructor(
    @JsonProperty("name")
	val name: String,

    @JsonProperty("priority")
	val priority: Double,

    @JsonProperty("display_point")
    val displayPoint: GeoPointJson,

    @JsonProperty("hall_id")
	val hallId: String,

    @JsonProperty("logo_place")
	val logoPlace: LogoJson?,


    @JsonAlias("stroke-width")
    @JsonProperty("stroke_width")
    val strokeWidth: Float?,

    @JsonProperty("stroke")
    val stroke: String?,

    @JsonAlias("stroke-opacity")
    @JsonProperty("stroke_opacity")
    val strokeOpacity: Float?,


    @JsonProperty("fill")
    val fill: String?,

    @JsonAlias("fill-opacity")
    @JsonProperty("fill_opacity")
    val fillOpacity: Float?


)
