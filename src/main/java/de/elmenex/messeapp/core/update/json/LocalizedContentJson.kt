/*
 * Carries one language's name, opening and info strings, bound by key through the Jackson creator
 * constructor.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * All three keys map to non-null strings, and extra keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LocalizedContentJson @JsonCreator constructor(
  @param:JsonProperty("name") val name: String,
  @param:JsonProperty("opening") val opening: String,
  @param:JsonProperty("info") val info: String,
)
