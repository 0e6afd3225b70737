package de.elmenex.messeapp.core.presentation.locationpicker

import de.elmenex.messeapp.core.business.domain.model.appsync.Location

/**
 * What the location picker's view sends to PickLocationListViewModel.
 */
sealed class EventKind {
    data class SearchTermChanged(val query: CharSequence?) : EventKind()
    data class LocationPicked(val location: Location?) : EventKind()
}
