package logging

/**
 * A named logger, handed out by a LoggerFactory.
 */
interface Logger {
    fun isEnabled(level: Level): Boolean

    fun newEvent(level: Level): LogEvent

    fun trace(e: Throwable?, msg: () -> String)

    fun debug(e: Throwable?, msg: () -> String)
}
