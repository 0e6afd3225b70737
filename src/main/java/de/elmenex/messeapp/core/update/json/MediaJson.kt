/*
 * Describes one media item from update JSON: its URL, a numeric version, and optional thumbnail,
 * type, title, subtitle, order and size values.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The short key "u" maps to url and "type" to contentType. Order and size arrive as strings, not
 * numbers, and unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MediaJson @JsonCreator constructor(
  @param:JsonProperty("u") val url: String,
  @param:JsonProperty("version") val version: Long,
  @param:JsonProperty("thumbnailUrl") val thumbnailUrl: String?,
  @param:JsonProperty("type") val contentType: String?,
  @param:JsonProperty("title") val title: String?,
  @param:JsonProperty("subtitle") val subtitle: String?,
  @param:JsonProperty("order") val order: String?,
  @param:JsonProperty("size") val size: String?,
)
