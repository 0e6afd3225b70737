/*
 * Draws the paged schedule row at a given index when invoked from a lazy list item slot.
 */
package schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import app.appointment.ScheduleItemUI

internal class ScheduleAppointmentItemsSecond(
    private val items: LazyPagingItems<ScheduleItemUI>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Unlike peek, get can trigger further page loads; a null placeholder produces no content
        // for this slot.
        val item = items[index]
        if (item != null) showScheduleItem(item)
    }
}
