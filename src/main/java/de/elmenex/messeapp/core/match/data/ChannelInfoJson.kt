/*
 * Maps a channel's status JSON, with its id, live and lock flags, primary and redundant stream
 * URLs, thumbnail and optional current event date.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unlike the other channel classes, this one has no JsonIgnoreProperties annotation, so unknown
 * fields follow the mapper's own setting.
 */
data class ChannelInfoJson @JsonCreator constructor(
    @JsonProperty("channelId") val channelId: String,
    @JsonProperty("name") val name: String?,
    @JsonProperty("isLive") val isLive: Boolean,
    @JsonProperty("isLocked") val isLocked: Boolean,
    @JsonProperty("url") val url: String,
    @JsonProperty("redundantUrl") val redundantUrl: String?,
    @JsonProperty("thumbnailUrl") val thumbnailUrl: String?,
    @JsonProperty("currentEventDate") val currentEventDate: CurrentEventDateJson?
)
