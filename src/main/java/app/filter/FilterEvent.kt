/*
 * User actions from the filter UI: toggle one item or reset all.
 */
package app.filter

sealed class FilterEvent {
    data class OnFilterClicked(val item: ScheduleFilterItem) : FilterEvent()
    data object OnResetAllFiltersClicked : FilterEvent()
}
