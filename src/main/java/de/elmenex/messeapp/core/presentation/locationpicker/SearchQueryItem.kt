package de.elmenex.messeapp.core.presentation.locationpicker

import de.elmenex.messeapp.core.business.domain.model.appsync.Location

/**
 * The typed search text itself, offered as a free-text location without a link.
 */
class SearchQueryItem(
    title: String,
) : LocationListItem(title = title) {
    override fun toLocation() = Location(title)
}
