package events

/**
 * Posted when the backend no longer accepts the app device, so the user must log in again.
 */
class InvalidAppDeviceEvent
