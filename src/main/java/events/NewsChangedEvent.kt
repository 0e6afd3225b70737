package events

/**
 * Posted after the user data of a news item (favourite, read) changed.
 */
class NewsChangedEvent
