package events

/**
 * Posted by CoreApplication's lifecycle callbacks; activityName is the activity's class name.
 */
data class ActivityDestroyedEvent(val activityName: String)
