/*
 * Maps a networking notification payload from JSON through Jackson's annotated constructor,
 * ignoring unlisted keys.
 */
package de.elmenex.messeapp.core.feature.notification.data.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * title, text and userName must be present and non-null for construction to succeed, and JSON
 * "userId" is stored as senderId.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NotificationContentTypeNetworking @JsonCreator constructor(
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String,
    @JsonProperty("userName") val userName: String,
    @JsonProperty("type") val type: String?,
    @JsonProperty("action") val action: String?,
    @JsonProperty("userId") val senderId: String?
)
