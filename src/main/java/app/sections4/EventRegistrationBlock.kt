/*
 * Wraps event registration data into a single RegisterInterestSection: an entity id, a flag for
 * registering for event dates, and two callbacks.
 */
package app.sections4

import adapters.Section
import app.sections.RegisterInterestSection

class EventRegistrationBlock : SectionBlock.DataBlock<EventRegistrationBlock.EventRegistrationData>() {
  /**
   * One RegisterInterestSection receives the whole EventRegistrationData, including both callbacks.
   */
  override fun doCreateSections(data: EventRegistrationData): List<Section> =  listOf(
    RegisterInterestSection(data = data)
  )

  /**
   * Neither lambda has a default, so every caller must supply both.
   */
  data class EventRegistrationData(
    val entityId: String,
    val enableRegisteringForEventDates: Boolean,
    val displayAccountActivationPage: () -> Unit,
    val setFavorite: () -> Unit,
  ) : BlockData
}
