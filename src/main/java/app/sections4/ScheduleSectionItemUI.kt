/*
 * Holds one schedule row's display text, start date, type and click action.
 */
package app.sections4

import java.util.Date

data class ScheduleItemUi(
    val title: String,
    val dateString: String,
    val startDate: Date,
    val type: ItemType,
    val onClick: () -> Unit
)
