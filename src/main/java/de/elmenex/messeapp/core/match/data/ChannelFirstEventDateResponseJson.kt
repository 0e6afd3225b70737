/*
 * Holds a channel's current and next event dates parsed from JSON, where either may be null, and
 * skips any unknown fields.
 */
package de.elmenex.messeapp.core.match.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ChannelFirstEventDateResponseJson @JsonCreator constructor(
    @JsonProperty("currentEventDate") val currentEventDate: EventDateJson?,
    @JsonProperty("nextEventDate") val nextEventDate: EventDateJson?
)
