package events

/**
 * Posted sticky by CoreApplication once the app is started and an activity is shown.
 */
class AppReadyEvent
