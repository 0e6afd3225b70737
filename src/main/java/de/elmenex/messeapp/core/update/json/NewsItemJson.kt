/*
 * Holds one news entry read from update JSON. Jackson binds each short key, such as "i" or "tx",
 * to a named constructor parameter, and nested lists map onto their own JSON types.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

/**
 * Unlisted keys are skipped instead of failing the read. A missing "i" or "t" still fails, because
 * those parameters are non-null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NewsItemJson @JsonCreator constructor(
        @JsonProperty("i") val id: String,
        @JsonProperty("o") val exhibitorId: String?,
        @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss", shape = JsonFormat.Shape.STRING)
        @JsonProperty("d") val date: Date?,
        @JsonProperty("t") val title: String,
        @JsonProperty("st") val subtitle: String?,
        @JsonProperty("tx") val text: String?,
        @JsonProperty("ty") val type: String?,
        @JsonProperty("wr") val url: String?,
        @JsonProperty("iu") val logo: String?,
        @JsonProperty("biu") val backgroundImageUrl: String?,
        @JsonProperty("ca") val categoryIds: ArrayList<NewsItemCategoryRefJson>?,
        @JsonProperty("me") val mediaItems: ArrayList<NewsItemMediaJson>?,
        @JsonProperty("li") val links: ArrayList<LinkJson>?,
        @JsonProperty("p") val persons: ArrayList<NewsItemPersonJson>?,
        @JsonProperty("tg") val tags: ArrayList<TagJson>?,
        @JsonProperty("eu") val externalUrl: String?
)
