/*
 * Logger that reports every level disabled, so the context log helper returns before building an
 * event.
 */
package logging

object NoopLogger : Logger {
    override fun isEnabled(level: Level): Boolean {
        return false
    }

    override fun newEvent(level: Level): LogEvent {
        return NoopLogEvent
    }

    override fun trace(e: Throwable?, msg: () -> String) {
    }

    override fun debug(e: Throwable?, msg: () -> String) {
    }
}
