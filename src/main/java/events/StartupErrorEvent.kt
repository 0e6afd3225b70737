package events

/**
 * Posted sticky by CoreApplication when the app could not start (database error); open
 * activities finish on it.
 */
class StartupErrorEvent
