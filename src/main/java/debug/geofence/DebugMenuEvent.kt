/*
 * Lists the user actions the geofence debug menu can emit: singleton objects for argument-free
 * clicks, and data classes carrying a template id, raw input text or a delay in seconds.
 */
package debug.geofence

sealed interface DebugMenuEvent {
    object ResetClicked : DebugMenuEvent
    object ScheduleAllClicked : DebugMenuEvent
    object ClearAllClicked : DebugMenuEvent
    data class OnClearTemplateUsageClicked(val templateId: String) : DebugMenuEvent
    data class OnMinIntervalInputChanged(val input: String) : DebugMenuEvent
    data class OnNotificationLimitInputChanged(val input: String) : DebugMenuEvent
    data class OnScheduleNotification(val templateId: String, val delaySeconds: Int) : DebugMenuEvent
}
