/*
 * Sealed base for picker rows: each has a title and converts into a Location.
 */
package de.elmenex.messeapp.core.presentation.locationpicker

import de.elmenex.messeapp.core.business.domain.model.appsync.Location

sealed class LocationListItem(
    val title: String,
) {
    abstract fun toLocation(): Location
}
