/*
 * Wraps the chat message found under "message" in a chat action's parameter JSON; other fields are
 * ignored.
 */
package de.elmenex.messeapp.core.gcm

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ProcessChatMessageActionParamJson @JsonCreator constructor(
    @JsonProperty("message") val message: ChatMessageJson
)
