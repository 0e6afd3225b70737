package app.sections4

import adapters.Section
import app.sections.NoDataItem
import app.res.ResourceIds
import de.elmenex.messeapp.core.tools.AppUtils

/**
 * ListState block that shows its items once loaded, or a placeholder otherwise.
 */
class LoadableBlock(
    /** Optional section title. */
    val title: String? = null,
    /** Number of list items to display. Default is 100. */
    private val limit: Int? = 100,
    /** Specify if the section should pull the background behind it to create a card effect */
    val showShadow: Boolean = false
) : SectionBlock.DataBlock<LoadableBlock.ListState>() {

    /** Represents the possible data loading statuses */
    enum class LoadingStatus {
        /** ListState has not finished loading */
        LOADING,
        /** ListState has been fully loaded, but contains no items */
        NO_DATA,
        /** ListState has been fully loaded and contains items */
        LOADED
    }

    /**
     * Starts as LOADING by default, so a NoDataItem is shown until the status is set to LOADED.
     */
    data class ListState(
        val items: List<ScheduleItemUi>? = emptyList(),
        val sectionTitle: String? = AppUtils.getResourceString(ResourceIds.my_schedule_title),
        val loadingStatus: LoadingStatus = LoadingStatus.LOADING
    ) : BlockData

    override fun doCreateSections(data: ListState) : List<Section> =
        when (data.loadingStatus) {
            // Only LOADED shows the schedule list. LOADING and NO_DATA both go to NoDataItem,
            // which receives the full data.
            LoadingStatus.LOADED -> listOf(MyScheduleSection(
                data = data,
                maxVisible = limit ?: 100,
                expanded = showShadow
            ))

            else -> listOf(NoDataItem(
                data = data,
                showElevation = showShadow
            ))
        }
}
