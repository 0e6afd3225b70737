package events

/**
 * Posted after an entity was added to or removed from the favourites.
 */
class FavoritesChangedEvent
