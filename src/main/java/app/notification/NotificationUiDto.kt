/*
 * Display model for one notification, with an optional logo, an optional action with its
 * parameter, and a nullable read flag.
 */
package app.notification

import de.elmenex.messeapp.core.tools.ActionType

data class NotificationUiDto(
    val id: String,
    val text: String,
    val time: String,
    val logo: NotificationLogoUiDto?,
    val actionType: ActionType?,
    val actionParam: String?,
    val isRead: Boolean?,
)
