/*
 * Holds the full list of schedule filter items as one state value.
 */
package app.filter

data class ScheduleFilterState(val items: List<ScheduleFilterItem>)
