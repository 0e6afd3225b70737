package events

/**
 * Posted by FavoriteManager after a sync wrote changed notes.
 */
class NotesUpdatedEvent
