/*
 * Actions for navigating dates: stepping to the previous or next date, page changes by pager
 * offset, choosing a slot by minutes, and confirming.
 */
package app.availability

sealed class DateNavigationAction {
    data object OnPreviousDateClick : DateNavigationAction()
    data object OnNextDateClick: DateNavigationAction()
    data class OnPageChanged(val pagerOffset: Int): DateNavigationAction()
    data class OnTimeSlotSelected(val minutes: Int): DateNavigationAction()
    data object OnSelectTimeButtonClick: DateNavigationAction()
}
