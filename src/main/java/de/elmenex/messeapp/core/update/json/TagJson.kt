/*
 * Decodes a tag whose name arrives under the short JSON key "t" and must not be null.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class TagJson
@JsonCreator
constructor(
  @JsonProperty("t") val tagName: String
)
