/*
 * Picker row with a display-only subtitle; toLocation builds a Location from the title plus the
 * stored action type and parameter.
 */
package de.elmenex.messeapp.core.presentation.locationpicker

import de.elmenex.messeapp.core.business.domain.model.appsync.Location
import de.elmenex.messeapp.core.tools.ActionType

class SubtitledLocationItem(
    title: String,
    val subtitle: String,
    private val actionType: ActionType,
    private val actionParam: String?,
) : LocationListItem(title = title) {
    override fun toLocation() = Location(
        title,
        actionType,
        actionParam
    )
}
