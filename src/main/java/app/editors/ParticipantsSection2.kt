/*
 * Holds the data for a participants section, a title, user entries with optional participation and
 * availability status, a view mode, a clickable flag and optional button callbacks, and turns it
 * into one ParticipantsSection.
 */
package app.editors

import app.sections4.BlockData
import app.sections4.SectionBlock
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryAvailabilityStatus
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryParticipationStatus
import de.elmenex.messeapp.core.business.domain.model.appsync.User

class ParticipantsSection2(val type: ParticipantRole) :
    SectionBlock.DataBlock<ParticipantsSection2.ParticipantsData>() {

  /**
   * Both statuses default to null, so a user can be listed without any status.
   */
  data class ParticipantData(val user: User, val participationStatus: CalendarEntryParticipationStatus? = null, val availabilityStatus: CalendarEntryAvailabilityStatus? = null)

  /**
   * Each callback defaults to null, so a caller can leave out any of the four actions.
   */
  data class ParticipantsData(
      val sectionTitle: String,
      val users: List<ParticipantData>,
      val viewMode: ParticipantsViewMode,
      val clickable: Boolean,
      val onRemoveButtonPressed: ((ParticipantData) -> Unit)? = null,
      val onAddParticipantsButtonClicked: (() -> Unit)? = null,
      val onShowAllInviteesButtonClicked: (() -> Unit)? = null,
      val onCheckAvailabilityButtonClicked: (() -> Unit)? = null
  ) :
      BlockData

  enum class ParticipantRole {
    ORGANIZER,
    INVITEES
  }

  enum class ParticipantsViewMode {
    DETAIL_PAGE,
    EDIT_INVITEES_CAPPED,
    EDIT_INVITEES_FULL
  }

  override fun doCreateSections(data: ParticipantsData): List<ParticipantsSection> =
      listOf(ParticipantsSection(model = data))
}
