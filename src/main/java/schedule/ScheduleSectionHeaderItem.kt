/*
 * Renders the prepend loading indicator for the paged items; render is a member extension, needing
 * this instance and a LazyItemScope receiver.
 */
package schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import app.appointment.ScheduleItemUI

internal class ScheduleSectionHeaderItem(
    private val items: LazyPagingItems<ScheduleItemUI>
) {
    @Composable
    fun LazyItemScope.render() {
        prependLoadingIndicator(items = items)
    }
}
