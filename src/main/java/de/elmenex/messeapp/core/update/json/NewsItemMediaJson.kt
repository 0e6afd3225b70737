/*
 * Describes one media attachment of a news item, built by Jackson from its JSON keys.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Without ignoreUnknown, an unlisted key fails the read unless the mapper allows it.
 */
data class NewsItemMediaJson @JsonCreator constructor(
        @JsonProperty("u") val url: String,
        @JsonProperty("v") val version: Long,
        @JsonProperty("tu") val thumbnailUrl: String?,
        @JsonProperty("ty") val contentType: String?,
        @JsonProperty("title") val title: String?,
        @JsonProperty("subtitle") val subtitle: String?,
        @JsonProperty("o") val order: String?,
        @JsonProperty("size") val size: String?
)
