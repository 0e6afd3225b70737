package events

/**
 * Posted by FavoriteManager after a successful favourites sync; time is the sync's timestamp.
 */
data class SyncCompletedEvent(val time: Long)
