/*
 * Carries the texts and file name of one entry in a content item's localized map; the JSON key
 * subtitle is stored in the property subTitle.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class TopicSwitcherLocalizedJson @JsonCreator constructor(
    @JsonProperty("title") val title: String?,
    @JsonProperty("subtitle") val subTitle: String?,
    @JsonProperty("infotext") val infotext: String?,
    @JsonProperty("file") val file: String?

)
