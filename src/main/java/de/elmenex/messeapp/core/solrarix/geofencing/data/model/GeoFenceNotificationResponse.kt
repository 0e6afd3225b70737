package de.elmenex.messeapp.core.solrarix.geofencing.data.model

import app.model2.NotificationPaginationData
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One page of notification templates changed since the requested time. updatedAt is the latest
 * change time of the delivered templates; hasNext tells whether a further page follows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GeoFenceNotificationResponse @JsonCreator constructor(
    @JsonProperty("notificationTemplates") val notificationTemplates: List<NotificationTemplateResponse>?,
    @JsonProperty("hasNext") val hasNext: Boolean?,
    @JsonProperty("updatedAt") val updatedAt: String?
) {
    /**
     * A missing hasNext counts as the last page and a missing updatedAt as blank; the next page is
     * the one after the given page.
     */
    fun toPaginationData(page: Int) = NotificationPaginationData(
        hasNext = hasNext == true,
        updatedAt = updatedAt ?: "",
        nextPage = page + 1
    )
}
