/*
 * Maps a calendar-entry notification payload from JSON through Jackson's annotated constructor,
 * ignoring unlisted keys.
 */
package de.elmenex.messeapp.core.feature.notification.data.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * JSON "start" fills text and "end" fills entityType. Only description and locationName accept
 * null, so any other String field that is null or absent makes construction fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NotificationContentTypeCalendarEntry @JsonCreator constructor(
    @JsonProperty("type") val type: String,
    @JsonProperty("title") val title: String,
    @JsonProperty("start") val text: String,
    @JsonProperty("end") val entityType: String,
    @JsonProperty("description") val description: String?,
    @JsonProperty("senderName") val senderName: String,
    @JsonProperty("locationName") val locationName: String?,
    @JsonProperty("isVirtual") val isVirtual: Boolean
)
