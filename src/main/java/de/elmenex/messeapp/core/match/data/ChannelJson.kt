/*
 * Reads basic channel data from JSON, ignoring unknown fields, where id and url are non-null and
 * name and slidoName may be null.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ChannelJson @JsonCreator constructor(
    @JsonProperty("id") val id: String,
    @JsonProperty("name") val name: String?,
    @JsonProperty("slidoName") val slidoName: String?,
    @JsonProperty("url") val url: String
)
