package events

/**
 * Posted by TopicManager after the current topic changed.
 */
class TopicSwitchedEvent
