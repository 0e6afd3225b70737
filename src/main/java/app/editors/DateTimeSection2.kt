/*
 * Packs an event's start and end times, participation status, title and note into block data and
 * turns it into one EventInfoCell that displays them.
 */
package app.editors

import app.sections4.BlockData
import app.sections4.SectionBlock
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryParticipationStatus
import java.util.Date

class DateTimeSection2 : SectionBlock.DataBlock<DateTimeSection2.DateTimeData>() {

    data class DateTimeData(
        val startTime: Date,
        val endTime: Date,
        val status: CalendarEntryParticipationStatus?,
        val title: String?,
        val note: String?,
    ) : BlockData

    /**
     * Yields one cell per block.
     */
    override fun doCreateSections(data: DateTimeData): List<EventInfoCell> =
        listOf(EventInfoCell(data = data))
}
