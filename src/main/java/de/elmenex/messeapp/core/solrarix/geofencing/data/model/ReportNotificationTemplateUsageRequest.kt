package de.elmenex.messeapp.core.solrarix.geofencing.data.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Body of a new notification instance: the shown template for this app device and user.
 */
data class ReportNotificationTemplateUsageRequest(
    @JsonProperty("appDeviceId") val appDeviceId: Int,
    @JsonProperty("userId") val userId: String?,
    @JsonProperty("notificationTemplateKey") val notificationTemplateKey: String,
    @JsonProperty("originalMessage") val originalMessage: String,
    @JsonProperty("shownTimestamp") val shownTimestamp: String
)
