/*
 * Decodes a stand promotion that carries only its required id from the JSON key "id".
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class StandPromotionJson
@JsonCreator
constructor(
  @JsonProperty("id") val id: String
)
