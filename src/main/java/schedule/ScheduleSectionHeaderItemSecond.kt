/*
 * Shows loading or empty content for the paged section; as a member extension, render runs only
 * with a LazyItemScope receiver in scope.
 */
package schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import app.appointment.ScheduleItemUI

internal class ScheduleSectionHeaderItemSecond(
    private val items: LazyPagingItems<ScheduleItemUI>
) {
    @Composable
    fun LazyItemScope.render() {
        sectionLoadingOrEmptyContent(items = items)
    }
}
