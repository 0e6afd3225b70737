package logging

/**
 * Hands out the Logger for a source component name.
 */
interface LoggerFactory {
    fun getLogger(name: String): Logger
}
