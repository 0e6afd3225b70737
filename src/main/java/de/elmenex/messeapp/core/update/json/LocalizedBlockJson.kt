/*
 * Pairs default-language name, opening and info text with an optional "de" variant, both read from
 * one JSON object.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped, and a missing "de" key leaves de null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LocalizedBlockJson @JsonCreator constructor(
  @param:JsonProperty("default") val defaultLang: LocalizedContentJson,
  @param:JsonProperty("de") val de: LocalizedContentJson?,
)
