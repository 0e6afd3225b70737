/*
 * One-off actions a detail page can request, each carrying the data needed to carry it out; being
 * sealed, a when over them can cover every case without an else branch.
 */
package app.detailpage

import app.models.CalendarEventInfo
import app.models.ContactInfo
import app.models.ShareInfo
import de.elmenex.messeapp.core.fragments.permission.model.PermissionCoordinatorItem

sealed interface DetailEvent {
    data class OpenContact(
        val lookupKey: String,
        val exists: Boolean
    ) : DetailEvent

    /**
     * Unlike OpenContact, this looks up its entry by a numeric key.
     */
    data class OpenCalendarEvent(
        val lookupKey: Long,
        val exists: Boolean
    ) : DetailEvent

    data class CreateContact(val contactInfo: ContactInfo) : DetailEvent

    data class CreateCalendarEvent(val calendarInfo: CalendarEventInfo) : DetailEvent

    data class ShareContent(val shareInfo: ShareInfo) : DetailEvent

    data class FocusNotesInput(val notesSectionIndex: Int) : DetailEvent

    data class ShowPermissionsDialog(
        val permissions: List<PermissionCoordinatorItem>
    ) : DetailEvent
}
