/*
 * Describes, as immutable values, what an entry editor asks its screen to do: navigate to a
 * PageTarget, fire a CalendarEntryEvent, open a user, location or availability picker, or update
 * sections. Both hierarchies are sealed, so a when over them can cover every case without an else
 * branch.
 */
package app.calendar.edit

import app.sections4.SectionBlock
import de.elmenex.messeapp.core.business.domain.model.appsync.EditableCalendarEntry
import de.elmenex.messeapp.core.business.domain.model.appsync.Location
import de.elmenex.messeapp.core.business.domain.model.appsync.User
import java.util.Date
import kotlin.reflect.KClass

sealed interface EditAction {
    data class NavigatePage(val type: PageTarget) : EditAction

    sealed interface PageTarget {
        data class CloseWithResult(val calendarEntry: EditableCalendarEntry) : PageTarget
        data object Close : PageTarget
        data object DialogDiscardCreate : PageTarget
        data object DialogDiscardEdit : PageTarget
        data class OpenParticipantList(val calendarEntry: EditableCalendarEntry) : PageTarget
    }

    data class TriggerEvent(val event: CalendarEntryEvent) : EditAction
    data class OpenPickUserActivity(val users: List<User>, val limit: Int) : EditAction
    /**
     * The location is nullable, so receivers must handle an absent one.
     */
    data class OpenPickLocationActivity(val location: Location?) : EditAction
    data class OpenAvailabilityActivity(val userIds: List<String>, val startDate: Date) : EditAction

    /**
     * Pairs the entry with the SectionBlock subtypes, given as KClass values, that go with it.
     */
    data class UpdateSections(
        val calendarEntry: EditableCalendarEntry,
        val blockClasses: List<KClass<out SectionBlock>>
    ) : EditAction
}
