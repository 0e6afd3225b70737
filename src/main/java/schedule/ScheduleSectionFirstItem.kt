/*
 * Holds the paged schedule items so a lazy list slot can render the list top content built from
 * them.
 */
package schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import app.appointment.ScheduleItemUI

internal class ScheduleSectionFirstItem(
    private val items: LazyPagingItems<ScheduleItemUI>
) {
    @Composable
    fun render(scope: LazyItemScope) {
        listTopContent(items = items)
    }
}
