/*
 * Builder for calendar entry pages that carries one participation from setParticipation through to
 * each page it produces.
 */
package actions

import de.elmenex.messeapp.core.business.domain.model.appsync.UserCalendarEntryParticipation
import javax.inject.Inject
import javax.inject.Provider

class CalendarEntryPageList @Inject constructor(
    pageItemProvider: Provider<CalendarEntryPage>,
) : PageItemBuilder<CalendarEntryPageList, CalendarEntryPage>(pageItemProvider) {

    private var participation: UserCalendarEntryParticipation? = null

    /**
     * Copies the stored participation onto the page from the base builder; if setParticipation was
     * never called, the page gets null.
     */
    override fun getValue(): CalendarEntryPage = super.getValue().also { it.participation = participation }

    fun setParticipation(participation: UserCalendarEntryParticipation): CalendarEntryPageList {
        this.participation = participation
        return this
    }
}
