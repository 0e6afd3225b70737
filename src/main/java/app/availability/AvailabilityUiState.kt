package app.availability

/**
 * UI state for Calendar Pager as a summary information about visible dates
 * @param scrollToTimeSlotIndex index of the time slot to scroll
 */
data class AvailabilityUiState(
    val timeZone: String,
    val scrollToTimeSlotIndex: Int,
    val prev: AvailabilityStateForOneDay,
    val current: AvailabilityStateForOneDay,
    val next: AvailabilityStateForOneDay,
) {
    /**
     * Only the sign matters: any negative offset gives prev and any positive gives next. For
     * example, -3 gives prev.
     */
    fun getDayForOffset(offset: Int): AvailabilityStateForOneDay =
        when {
            offset < 0 -> prev
            offset > 0 -> next
            else -> current
        }
}
