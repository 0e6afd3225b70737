package events

/**
 * Posted by FavoriteManager after a sync wrote changed favourites.
 */
class FavoritesUpdatedEvent
