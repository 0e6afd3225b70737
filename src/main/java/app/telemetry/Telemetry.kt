package app.telemetry

import logging.LoggerFactory
import logging.NoopLoggerFactory

/**
 * The telemetry a coroutine context carries (see TelemetryContext); it supplies the loggers.
 */
class Telemetry(val loggerFactory: LoggerFactory) {
    companion object {
        private val DEFAULT = Telemetry(NoopLoggerFactory)

        /**
         * Used when a context carries no TelemetryContext: every logger drops its events.
         */
        fun default(): Telemetry = DEFAULT
    }
}
