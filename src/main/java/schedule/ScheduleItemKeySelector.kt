/*
 * Supplies each schedule item's id as its lazy list key.
 */
package schedule

import app.appointment.ScheduleItemUI

internal object ScheduleItemKeySelector : (ScheduleItemUI) -> Any {
    override fun invoke(item: ScheduleItemUI): Any = item.id
}
