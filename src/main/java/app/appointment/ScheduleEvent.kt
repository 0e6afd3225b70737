/*
 * Closed set of schedule events: three plain signals, and two that carry a preload size for
 * past-and-current or future items.
 */
package app.appointment

sealed class ScheduleEvent {
    data object CreateNewMeeting : ScheduleEvent()
    data object InitialScrollDone : ScheduleEvent()
    data object InvalidateData : ScheduleEvent()
    data class UpdatePastAndCurrentItemsPreloadSize(val size: Int) : ScheduleEvent()
    data class UpdateFutureItemsPreloadSize(val size: Int) : ScheduleEvent()
}
