/*
 * Renders the section's loading or empty content from the paged items, taking the lazy item scope
 * as a plain parameter.
 */
package schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import app.appointment.ScheduleItemUI

internal class ScheduleSectionSpacerItem(
    private val items: LazyPagingItems<ScheduleItemUI>
) {
    @Composable
    fun render(scope: LazyItemScope) {
        sectionLoadingOrEmptyContent(items = items)
    }
}
