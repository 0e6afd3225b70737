/*
 * Maps one media promotion entry of an update payload onto a value that Jackson builds through the
 * annotated constructor.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only url and version are non-null. The JSON key type fills contentType, and order and size are
 * read as strings.
 */
data class MediaPromotionJson @JsonCreator constructor(
        @JsonProperty("url") val url: String,
        @JsonProperty("version") val version: Long,
        @JsonProperty("thumbnailUrl") val thumbnailUrl: String?,
        @JsonProperty("type") val contentType: String?,
        @JsonProperty("title") val title: String?,
        @JsonProperty("subtitle") val subtitle: String?,
        @JsonProperty("order") val order: String?,
        @JsonProperty("size") val size: String?
)
