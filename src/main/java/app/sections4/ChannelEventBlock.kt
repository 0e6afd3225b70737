/*
 * Turns channel event data into a single countdown section, passing the whole record with its
 * title, channel and start and end times.
 */
package app.sections4

import app.sections.CountdownItem
import java.util.Date

class ChannelEventBlock : SectionBlock.DataBlock<ChannelEventBlock.EventData>() {

    override fun doCreateSections(data: EventData) = listOf(
            CountdownItem(data = data)
    )

    data class EventData(
            val sectionTitle: String?,
            val channelId: String?,
            val channelName: String?,
            val startDateTime: Date,
            val endDateTime: Date
    ) : BlockData
}
