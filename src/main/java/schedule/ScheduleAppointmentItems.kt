/*
 * Draws one paged schedule row for a given list index, and is called from a lazy list item slot.
 */
package schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import app.appointment.ScheduleItemUI

internal class ScheduleAppointmentItems(
    private val items: LazyPagingItems<ScheduleItemUI>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Indexing with get tells Paging that this position was read; a null result is an unloaded
        // placeholder and draws nothing.
        val item = items[index]
        if (item != null) showScheduleItem(item)
    }
}
