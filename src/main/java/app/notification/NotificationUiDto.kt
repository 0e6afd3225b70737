package app.notification

import androidx.compose.runtime.internal.StabilityInferred
import de.elmenex.messeapp.core.tools.ActionType

/**
 * isRead is nullable, so an unknown read state differs from false.
 */
@StabilityInferred(parameters = 1)
data class NotificationUiDto(
    val id: String,
    val text: String,
    val time: String,
    val logo: NotificationLogoUiDto?,
    val actionType: ActionType?,
    val actionParam: String?,
    val isRead: Boolean?,
)
