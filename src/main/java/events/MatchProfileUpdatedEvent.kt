package events

/**
 * Posted after the match profile was sent to the backend; success is false when it failed.
 */
data class MatchProfileUpdatedEvent(val success: Boolean)
