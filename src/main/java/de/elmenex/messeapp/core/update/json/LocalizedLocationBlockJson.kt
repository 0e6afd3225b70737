/*
 * Wraps location address text for the default language plus an optional "de" variant, with the
 * same layout as LocalizedBlockJson.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra JSON keys are ignored, and an absent "de" gives null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LocalizedLocationBlockJson @JsonCreator constructor(
  @param:JsonProperty("default") val defaultLang: LocalizedLocationContentJson,
  @param:JsonProperty("de") val de: LocalizedLocationContentJson?,
)
