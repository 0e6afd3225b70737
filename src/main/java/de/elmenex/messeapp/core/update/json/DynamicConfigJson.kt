/*
 * Jackson maps the dynamic configuration object, with nested objects for permission screens,
 * global search, solrarix and calendar availability plus a new-data check delay and an
 * announcement minimum date. Every field is nullable, so absent keys yield null, and unknown keys
 * are skipped.
 */
package de.elmenex.messeapp.core.update.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
data class DynamicConfigJson @JsonCreator constructor(
    @JsonProperty("permissionScreens") val permissionScreens: List<DynamicPermissionScreensConfigJson>?,
    @JsonProperty("globalSearch") val globalSearch: DynamicGlobalSearchConfigJson?,
    @JsonProperty("newDataCheckDelayMinutes") val newDataCheckDelayMinutes: Int?,
    @JsonProperty("solrarix") val solraRix: DynamicSolraRixConfigJson?,
    @JsonProperty("announcementNotificationMinDate") val announcementNotificationMinDate: Date?,
    @JsonProperty("calendarEntryAvailabilityConfig") val calendarEntryAvailabilityConfig: DynamicCalendarEntryAvailabilityConfigJson?
)
