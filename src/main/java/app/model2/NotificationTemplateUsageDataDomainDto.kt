/*
 * Immutable usage record: an int device id, optional user id, text, client id and creation string.
 */
package app.model2

data class NotificationTemplateUsageDataDomainDto(
    val appDeviceId: Int,
    val userId: String?,
    val text: String,
    val notificationClientId: String,
    val createdAt: String,
)
