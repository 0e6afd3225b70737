/*
 * Maps a plain-text notification payload from JSON through Jackson's annotated constructor,
 * ignoring unlisted keys.
 */
package de.elmenex.messeapp.core.feature.notification.data.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field is nullable, and "texts_localized" becomes a String-to-String map in textsLocalized.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NotificationContentTypePlainText @JsonCreator constructor(
    @JsonProperty("title") val title: String?,
    @JsonProperty("text") val text: String?,
    @JsonProperty("texts_localized") val textsLocalized: Map<String, String>?
)
