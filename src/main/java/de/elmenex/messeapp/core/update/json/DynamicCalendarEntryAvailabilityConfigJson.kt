/*
 * Jackson reads an optional timeSlotIntervalMinutes integer from JSON; other keys are ignored, and
 * a missing value stays null rather than defaulting.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class DynamicCalendarEntryAvailabilityConfigJson @JsonCreator constructor(
    @JsonProperty("timeSlotIntervalMinutes") val timeSlotIntervalMinutes: Int?
)
