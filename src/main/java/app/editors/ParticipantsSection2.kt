package app.editors

import app.sections4.BlockData
import app.sections4.SectionBlock
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryAvailabilityStatus
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryParticipationStatus
import de.elmenex.messeapp.core.business.domain.model.appsync.User

/**
 * type is stored but not used by doCreateSections, which always makes one ParticipantsSection.
 */
class ParticipantsSection2(val type: ParticipantRole) :
    SectionBlock.DataBlock<ParticipantsSection2.Data>() {

  /**
   * Both statuses default to null when they are not given.
   */
  data class CalendarEntryParticipant(val user: User, val participationStatus: CalendarEntryParticipationStatus? = null, val availabilityStatus: CalendarEntryAvailabilityStatus? = null)

  /**
   * All callbacks default to null, so a section built without them has nothing to call.
   */
  data class Data(
      val sectionTitle: String,
      val users: List<CalendarEntryParticipant>,
      val viewMode: ParticipantsViewMode,
      val clickable: Boolean,
      val onRemoveButtonPressed: ((CalendarEntryParticipant) -> Unit)? = null,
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

  override fun doCreateSections(data: Data): List<ParticipantsSection> =
      listOf(ParticipantsSection(data = data))
}
