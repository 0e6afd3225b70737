package events

/**
 * Posted by list cells after they changed the user data of an item (favourite, state).
 */
class DataChangedEvent
