/*
 * Invoked per lazy list slot, this looks up the paged schedule item at that index and shows it.
 */
package schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import app.appointment.ScheduleItemUI

internal class ScheduleAppointmentItemsThird(
    private val items: LazyPagingItems<ScheduleItemUI>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Reading via get notifies Paging of access; if the item is still a null placeholder,
        // nothing is shown.
        val item = items[index]
        if (item != null) showScheduleItem(item)
    }
}
