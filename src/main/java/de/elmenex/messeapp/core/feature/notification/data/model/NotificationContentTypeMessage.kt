/*
 * Maps a message notification payload from JSON through Jackson's annotated constructor, ignoring
 * unlisted keys.
 */
package de.elmenex.messeapp.core.feature.notification.data.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Short keys such as "convId" map to longer property names. Every field is non-nullable, so any
 * missing key makes construction fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NotificationContentTypeMessage @JsonCreator constructor(
    @JsonProperty("msgId") val messageId: String,
    @JsonProperty("msgContent") val messageContent: String,
    @JsonProperty("msgCreatedAt") val messageCreatedAt: String,
    @JsonProperty("convId") val conversationId: String,
    @JsonProperty("authorId") val authorId: String
)
