package app.notification2

/**
 * Where a notification of the inbox comes from: stored locally (location based) or a plain-text
 * announcement from the backend.
 */
enum class NotificationSource {
    LOCAL,
    PLAIN_TEXT
}
