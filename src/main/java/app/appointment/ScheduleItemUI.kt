/*
 * One schedule entry for display: preformatted day, month and time text, raw start and end dates,
 * and a click callback.
 */
package app.appointment

import app.sections4.ItemType
import java.util.Date

data class ScheduleItemUI(
    val id: String,
    val day: String,
    val month: String,
    val title: String,
    val timeString: String,
    val type: ItemType,
    val status: AppointmentStatus,
    val startDate: Date,
    val endDate: Date,
    val onClick: () -> Unit,
)
