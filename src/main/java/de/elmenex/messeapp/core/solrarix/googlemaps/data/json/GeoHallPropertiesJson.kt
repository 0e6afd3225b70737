/*
 * Holds the Jackson-bound properties of one hall shape: name, label point, level, styling for
 * active and inactive states, and an enabled flag. Unknown keys are ignored. Each styling key is
 * accepted in snake_case or hyphenated form through JsonAlias. name, displayPoint and levelId are
 * non-null, so deserialization fails when they are missing. Every other field becomes null when
 * absent.
 */
package de.elmenex.messeapp.core.solrarix.googlemaps.data.json

import com.fasterxml.jackson.annotation.JsonAlias
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class GeoHallPropertiesJson @JsonCreator constructor(
    @JsonProperty("name") val name: String,
    @JsonProperty("display_point") val displayPoint: GeoPointJson,
    @JsonProperty("level_id") val levelId: String,
    @JsonProperty("stroke_width") @JsonAlias("stroke-width") val strokeWidth: Float?,
    @JsonProperty("stroke") val stroke: String?,
    @JsonProperty("stroke_opacity") @JsonAlias("stroke-opacity") val strokeOpacity: Float?,
    @JsonProperty("fill") val fill: String?,
    @JsonProperty("fill_opacity") @JsonAlias("fill-opacity") val fillOpacity: Float?,
    @JsonProperty("inactive_fill") @JsonAlias("inactive-fill") val inactiveFill: String?,
    @JsonProperty("inactive_fill_opacity") @JsonAlias("inactive-fill-opacity", "inactive-fill_opacity") val inactiveFillOpacity: Float?,
    @JsonProperty("inactive_stroke") @JsonAlias("inactive-stroke") val inactiveStroke: String?,
    @JsonProperty("inactive_stroke_opacity") @JsonAlias("inactive-stroke-opacity") val inactiveStrokeOpacity: Float?,
    @JsonProperty("inactive_stroke_width") @JsonAlias("inactive-stroke-width") val inactiveStrokeWidth: Float?,
    @JsonProperty("enabled") val enabled: Boolean?,
)
