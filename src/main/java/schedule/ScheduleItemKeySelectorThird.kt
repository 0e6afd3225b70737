/*
 * Maps a schedule item to its id for use as a row key.
 */
package schedule

import app.appointment.ScheduleItemUI

internal object ScheduleItemKeySelectorThird : (ScheduleItemUI) -> Any {
    override fun invoke(item: ScheduleItemUI): Any = item.id
}
