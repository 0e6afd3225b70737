/*
 * Jackson-bound chat message from a push payload. Id, timestamp and message must be present and
 * non-null for construction to succeed, while the conversation, sender and receiver ids may be
 * null, and unknown fields are ignored.
 */
package de.elmenex.messeapp.core.gcm

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ChatMessageJson @JsonCreator constructor(
    @JsonProperty("id") val id: String,
    @JsonProperty("convId") val convId: String?,
    @JsonProperty("senderId") val senderId: String?,
    @JsonProperty("receiverId") val receiverId: String?,
    @JsonProperty("timestamp") val timestamp: String,
    @JsonProperty("message") val message: String
)
