/*
 * Log event that ignores every call and never runs the message lambda.
 */
package logging

internal object NoopLogEvent : LogEvent {
    override fun put(key: String, value: Any) {
    }

    override fun log(message: () -> String) {
    }

    override fun flush() {
    }

    override fun setCause(ex: Throwable) {
    }
}
