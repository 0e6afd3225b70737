package events

/**
 * Posted by FavoriteManager when a favourites sync failed.
 */
class SyncFailedEvent
