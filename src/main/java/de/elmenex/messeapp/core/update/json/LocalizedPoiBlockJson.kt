/*
 * Pairs default-language sub1 and sub2 text for a Poi entry with an optional "de" variant.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored, and the default entry is a non-null field.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LocalizedPoiBlockJson @JsonCreator constructor(
  @param:JsonProperty("default") val defaultLang: LocalizedPoiContentJson,
  @param:JsonProperty("de") val de: LocalizedPoiContentJson?,
)
