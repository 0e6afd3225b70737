/*
 * Declares the events a detail page sends: page-level signals for tracking, notes, contact and
 * calendar changes, and one object per option action.
 */
package app.detailpage

interface DetailPageEvent {

    data object OnRequestTrackPageView : DetailPageEvent
    data class OnNotesChanged(val updatedNotes: String?) : DetailPageEvent
    /**
     * Private entityId is unreadable outside, yet still counts in the data class equals, hashCode
     * and toString, so events for different entities differ.
     */
    data class OnContactDataChanged(private val entityId: String, val lookupKey: String?) : DetailPageEvent
    data class OnCalendarEventStatusChanged(private val entityId: String) : DetailPageEvent
    data object OnRequestStickyHeaderUpdate : DetailPageEvent

    // region Options
    data object OnShareOptionClicked : DetailPageEvent
    data object OnFavoriteOptionClicked : DetailPageEvent
    data object OnCalendarEventOptionClicked : DetailPageEvent
    data object OnContactOptionClicked : DetailPageEvent
    data object OnPlanningOptionClicked : DetailPageEvent
    data object OnPlanningOptionChanged : DetailPageEvent
    data object OnNotesOptionClicked : DetailPageEvent
    data object OnVisitedOptionClicked : DetailPageEvent
    // endregion
}
