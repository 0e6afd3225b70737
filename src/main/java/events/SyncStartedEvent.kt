package events

/**
 * Posted sticky by FavoriteManager when a favourites sync starts.
 */
class SyncStartedEvent
