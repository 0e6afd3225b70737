package events

/**
 * Posted by CoreApplication when the last activity of the app was stopped.
 */
class EnteredBackgroundEvent
