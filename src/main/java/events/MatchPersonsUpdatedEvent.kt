package events

/**
 * Posted after the networking persons were fetched again; success is false when it failed.
 */
data class MatchPersonsUpdatedEvent(val success: Boolean)
