package events

/**
 * Posted after an event date was added to or removed from the user's schedule.
 */
class ScheduledStatusChangedEvent
