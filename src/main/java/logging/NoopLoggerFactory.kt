/*
 * Factory that returns the same do-nothing logger for every name.
 */
package logging

object NoopLoggerFactory : LoggerFactory {
    override fun getLogger(name: String): Logger = NoopLogger
}
