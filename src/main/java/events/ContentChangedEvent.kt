package events

/**
 * Posted after the user content (favourite, note) of one entity changed.
 */
data class ContentChangedEvent(val entityId: String?)
