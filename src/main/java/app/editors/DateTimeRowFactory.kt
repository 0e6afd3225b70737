/*
 * Turns one DateTimeData value, holding a date, start and end times and a change callback for
 * each, into exactly one DateTimeSection that receives the whole data object.
 */
package app.editors

import app.sections4.BlockData
import app.sections4.SectionBlock
import java.util.Date

class DateTimeRowFactory :
    SectionBlock.DataBlock<DateTimeRowFactory.DateTimeData>() {
    data class DateTimeData(
        val date: Date,
        val startTime: Date,
        val endTime: Date,
        val onDateChanged: (Date) -> Unit,
        val onStartTimeChanged: (Date) -> Unit,
        val onEndTimeChanged: (Date) -> Unit
    ) : BlockData

    override fun doCreateSections(data: DateTimeData): List<DateTimeSection> =
        listOf(DateTimeSection(appointment = data))
}
