/*
 * Holds one root element entry decoded from JSON by Jackson, with every property nullable so a
 * missing key becomes null; unknown keys are ignored.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class RootElementItemJson
@JsonCreator
constructor(
  @JsonProperty("title") val title: String?,
  @JsonProperty("target") val targetId: String?,
  @JsonProperty("icon") val icon: String?,
  @JsonProperty("iconSelected") val iconSelected: String?,
  @JsonProperty("iconMode") val iconMode: String?,
) {
}
