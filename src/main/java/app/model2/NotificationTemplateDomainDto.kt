/*
 * Immutable notification template: id, text and related ids, plus an optional action parameter,
 * action type and selector.
 */
package app.model2

import de.elmenex.messeapp.core.solrarix.geofencing.domain.model.Selector
import de.elmenex.messeapp.core.tools.ActionType

data class NotificationTemplateDomainDto(
    val actionParam: String?,
    val actionType: ActionType?,
    val relatedIds: List<String>,
    val id: String,
    val text: String,
    val selector: Selector?,
)
