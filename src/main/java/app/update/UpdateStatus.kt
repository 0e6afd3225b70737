package app.update

/**
 * How an update run ended; UpdateOutcome holds the set of them.
 */
enum class UpdateStatus {
    SUCCESS,
    ERROR,
    CANCELED,
    EMERGENCY_SUPPLY,
    FILE_ERROR,
    OFFLINE,
}
