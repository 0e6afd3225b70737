/*
 * Decoded share context keyed by a required, non-null id, while title, shorttext and text may be
 * missing and then stay null; extra JSON keys are ignored.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ShareContextJson
@JsonCreator
constructor(
  @JsonProperty("id") val id: String,
  @JsonProperty("title") val title: String?,
  @JsonProperty("shorttext") val shorttext: String?,
  @JsonProperty("text") val text: String?
)
