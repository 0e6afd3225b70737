package events

/**
 * Posted by CoreApplication when an activity starts again after the app was in the background.
 */
class ReturnedFromBackgroundEvent
