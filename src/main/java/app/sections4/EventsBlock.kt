package app.sections4

import app.sections.EventsSection
import de.elmenex.messeapp.core.tracking.TrackingParams
import events.Event

/**
 * Shows at most limit events, three by default, in one EventsSection built from the block data.
 */
data class EventsBlock(
    private val limit: Int = 3
) : PageBlocks.BlockBase<EventsBlock.Data>() {
    override fun createSections(data: Data): List<EventsSection> {
        return listOf(
            EventsSection(
                maxVisibleItems = limit,
                data = data
            )
        )
    }

    data class Data(
        val sectionTitle: String,
        val events: List<Event>,
        val contextName: String? = null,
        val trackingParams: TrackingParams = TrackingParams()
    ) : BlockData
}
