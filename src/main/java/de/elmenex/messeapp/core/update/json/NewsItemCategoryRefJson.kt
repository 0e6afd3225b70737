/*
 * Maps one news category reference from the short keys r and d; r is required, while d may be
 * absent or null.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class NewsItemCategoryRefJson @JsonCreator constructor(
  @param:JsonProperty("r") val idRef: String,
  @param:JsonProperty("d") val direct: Boolean?
)
