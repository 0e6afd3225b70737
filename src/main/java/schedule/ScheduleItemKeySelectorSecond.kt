/*
 * Keys lazy list rows by schedule item id, which must be unique.
 */
package schedule

import app.appointment.ScheduleItemUI

internal object ScheduleItemKeySelectorSecond : (ScheduleItemUI) -> Any {
    override fun invoke(item: ScheduleItemUI): Any = item.id
}
