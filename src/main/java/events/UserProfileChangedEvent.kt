package events

/**
 * Posted after the user's profile was saved; success is false when saving failed.
 */
data class UserProfileChangedEvent(val success: Boolean)
