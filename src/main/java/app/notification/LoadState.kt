package app.notification

/**
 * Loading state of a notification list page.
 */
enum class LoadState {
    INIT,
    LOADING,
    DONE,
    ERROR,
    OFFLINE
}
