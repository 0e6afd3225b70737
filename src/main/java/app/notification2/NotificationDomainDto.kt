/*
 * Carries one notification's id, source, text, time, optional action and read state as an
 * immutable value.
 */
package app.notification2

import app.model.readstate.ReadState
import de.elmenex.messeapp.core.tools.ActionType
import java.util.Date

/**
 * Omitted fields default to no action and a READ state.
 */
data class NotificationDomainDto(
    val id: String,
    val type: NotificationSource,
    val text: String,
    val timestamp: Date,
    val actionType: ActionType? = null,
    val actionParam: String? = null,
    val readStatus: ReadState = ReadState.READ,
)
