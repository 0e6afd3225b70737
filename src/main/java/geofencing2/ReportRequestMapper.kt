/*
 * Turns template usage data into a report request: the client id becomes the template key, the
 * text becomes the original message and the creation time becomes the shown timestamp.
 */
package geofencing2

import app.model2.NotificationTemplateUsageDataDomainDto
import de.elmenex.messeapp.core.solrarix.geofencing.data.model.ReportNotificationTemplateUsageRequest

internal fun NotificationTemplateUsageDataDomainDto.toReportRequest() =
    ReportNotificationTemplateUsageRequest(
        appDeviceId = appDeviceId,
        userId = userId,
        notificationTemplateKey = notificationClientId,
        originalMessage = text,
        shownTimestamp = createdAt
    )
