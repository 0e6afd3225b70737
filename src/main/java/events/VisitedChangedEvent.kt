package events

/**
 * Posted after an entity was marked visited or not visited.
 */
class VisitedChangedEvent
