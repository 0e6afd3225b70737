package app.sections4

import adapters.Section
import app.res.ResourceIds
import de.elmenex.messeapp.core.tools.AppUtils

/**
 * Data block that shows its items once loaded, or a placeholder otherwise.
 */
class LoadableBlock(
    /** Optional section title. */
    val title: String? = null,
    /** Number of list items to display. Default is 100. */
    private val limit: Int? = 100,
    /** Specify if the section should pull the background behind it to create a card effect */
    val showShadow: Boolean = false
) : DataBlock<LoadableBlock.Data>() {

    /** Represents the possible data loading statuses */
    enum class LoadingStatus {
        /** Data has not finished loading */
        LOADING,
        /** Data has been fully loaded, but contains no items */
        NO_DATA,
        /** Data has been fully loaded and contains items */
        LOADED
    }

    /**
     * Starts as LOADING by default, so a NoDataItem is shown until the status is set to LOADED.
     */
    data class Data(
        val items: List<ScheduleItemUi>? = emptyList(),
        val sectionTitle: String? = AppUtils.getResourceString(ResourceIds.my_schedule_title),
        val loadingStatus: LoadingStatus = LoadingStatus.LOADING
    ) : BlockData

    override fun buildItems(data: Data) : List<Section> =
        when (data.loadingStatus) {
            // Only LOADED shows the schedule list. LOADING and NO_DATA both go to NoDataItem,
            // which receives the full data.
            LoadingStatus.LOADED -> listOf(MyScheduleSection(
                items = data,
                visibleCount = limit ?: 100,
                showShadow = showShadow
            ))

            else -> listOf(NoDataItem(
                data = data,
                showShadow = showShadow
            ))
        }
}
