/*
 * Button for a dialog: a localized title, a typed ActionType and an optional parameter.
 */
package de.elmenex.messeapp.core.match.data

import de.elmenex.messeapp.core.tools.ActionType

data class UnlockSyviRiaDialogActionButton(
    val localizedTitle: String,
    val actionType: ActionType,
    val actionParam: String?,
)
