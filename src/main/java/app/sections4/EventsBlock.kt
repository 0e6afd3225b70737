/*
 * Wraps event data in a block that turns it into one events section, passing the configured item
 * limit along with the data.
 */
package app.sections4

import app.sections.EventsSection
import de.elmenex.messeapp.core.tracking.TrackingParams
import events.Event

data class EventsBlock(
    private val limit: Int = 3
) : SectionBlock.DataBlock<EventsBlock.EventsData>() {
    /**
     * Always returns exactly one section; the limit defaults to 3 and is not checked here.
     */
    override fun doCreateSections(data: EventsData): List<EventsSection> {
        return listOf(
            EventsSection(
                limit = limit,
                data = data
            )
        )
    }

    data class EventsData(
        val sectionTitle: String,
        val events: List<Event>,
        val contextName: String? = null,
        val trackingParams: TrackingParams = TrackingParams()
    ) : BlockData
}
