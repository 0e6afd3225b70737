package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The user's access entry for an event date. Only userId and status must be present.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class EventDateAccessStatusResponseJson @JsonCreator constructor(
    @JsonProperty("userId") val userId: String,
    @JsonProperty("eventId") val eventId: String?,
    @JsonProperty("eventDateId") val eventDateId: String?,
    @JsonProperty("status") val status: EventDateStatus,
    @JsonProperty("requestReason") val requestReason: String?,
    @JsonProperty("created") val created: String?,
    @JsonProperty("updated") val updated: String?
)
