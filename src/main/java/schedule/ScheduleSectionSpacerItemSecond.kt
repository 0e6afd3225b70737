/*
 * Renders section loading or empty content for the paged items; render must be called inside this
 * class's scope with a LazyItemScope receiver.
 */
package schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import app.appointment.ScheduleItemUI

internal class ScheduleSectionSpacerItemSecond(
    private val items: LazyPagingItems<ScheduleItemUI>
) {
    @Composable
    fun LazyItemScope.render() {
        sectionLoadingOrEmptyContent(items = items)
    }
}
