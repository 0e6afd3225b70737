package app.injection

import common.Resource
import de.elmenex.messeapp.core.business.domain.model.appsync.UserCalendarEntryParticipation

/**
 * The participation shown on the detail page; null once its calendar entry is deleted. error holds
 * the event of the last request.
 */
data class CalendarEntryDetailState(
    var isLoading: Boolean = false,
    val participation: UserCalendarEntryParticipation? = null,
    var error: Resource.Event? = null,
) {
    /**
     * Clears the loading flag in place, for observers that keep this instance.
     */
    fun clearLoading() {
        isLoading = false
    }
}
