/*
 * An immutable record of one stored notification, holding its read state, pending flag and
 * optional action.
 */
package app.response

import app.model.readstate.ReadState
import de.elmenex.messeapp.core.tools.ActionType

/**
 * actionType and actionParam are nullable independently of each other.
 */
data class LocalNotificationDomainDto(
    val id: String,
    val templateId: String,
    val text: String,
    val timestamp: Long,
    val readStatus: ReadState,

    val pending: Boolean,
    val actionType: ActionType?,
    val actionParam: String?,
)
