package app.sections4

import adapters.Section
import app.sections.RegisterInterestSection

class EventRegistrationBlock : Block.DataBlock<EventRegistrationBlock.Data>() {
  /**
   * One RegisterInterestSection receives the whole Data, including both callbacks.
   */
  override fun buildItems(data: Data): List<Section> =  listOf(
    RegisterInterestSection(data = data)
  )

  data class Data(
    val entityId: String,
    val enableRegisteringForEventDates: Boolean,
    val displayAccountActivationPage: () -> Unit,
    val setFavorite: () -> Unit,
  ) : BlockData
}
