/*
 * Models filter events: a click on one typed item, or resetting every filter.
 */
package solrarix.filter

import mapfilter.FilterItemType

sealed class FilterEvent {
    data class FilterClickEvent(val itemId: String, val itemType: FilterItemType) : FilterEvent()

    data object ResetAllFiltersEvent : FilterEvent()
}
