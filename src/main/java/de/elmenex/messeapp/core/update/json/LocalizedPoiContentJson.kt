/*
 * Holds one language's two optional text lines, sub1 and sub2.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Either key may be absent or null and becomes null here, while unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LocalizedPoiContentJson @JsonCreator constructor(
  @param:JsonProperty("sub1") val sub1: String?,
  @param:JsonProperty("sub2") val sub2: String?,
)
