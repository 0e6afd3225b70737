/*
 * Holds one language's location name and postal address fields as plain strings, with zip kept as
 * text rather than a number.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field is non-null, so each key must be present, while unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LocalizedLocationContentJson @JsonCreator constructor(
  @param:JsonProperty("name") val name: String,
  @param:JsonProperty("street") val street: String,
  @param:JsonProperty("zip") val zip: String,
  @param:JsonProperty("city") val city: String,
  @param:JsonProperty("country") val country: String,
)
