package logging

/**
 * Severity of a log event; a Logger tells with isEnabled which levels it records.
 */
enum class Level {
    Trace,
    Debug,
}
