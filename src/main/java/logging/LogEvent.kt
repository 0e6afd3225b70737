package logging

/**
 * One log record being filled: cause, message and fields are set first, then flush emits it.
 */
interface LogEvent {
    fun put(key: String, value: Any)

    fun log(message: () -> String)

    fun flush()

    fun setCause(ex: Throwable)
}
