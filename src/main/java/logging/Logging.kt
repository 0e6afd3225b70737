/*
 * Coroutine-context logging: trace and debug both call log, which looks up the named logger from
 * telemetry, stops when the level is disabled, and otherwise builds one event carrying the
 * optional cause, the message and the context's attributes.
 */
package logging

import app.telemetry.getTelemetry
import kotlin.coroutines.CoroutineContext
import trace.findTraceSpan

fun CoroutineContext.debug(sourceComponent: String, e: Throwable? = null, content: () -> String) {
    log(Level.Debug, sourceComponent, e, content)
}

fun CoroutineContext.getAttributes(): Map<String, Any> {
    // Without a LoggingContextElement in the context this is an empty map, so events carry no
    // attributes.
    return get(LoggingContextElement.KEY)?.attributes ?: emptyMap()
}

fun CoroutineContext.log(level: Level, sourceComponent: String, e: Throwable?, content: () -> String) {
    val telemetry = getTelemetry()
    val logger = telemetry.loggerFactory.getLogger(sourceComponent)
    // Checking first means the content lambda is never invoked for a disabled level.
    if (!logger.isEnabled(level)) {
        return
    }
    val attributes = getAttributes()
    val activeSpan = findTraceSpan()

    logger.newEvent(level).also { event ->
        if (e != null) {
            event.setCause(e)
        }
        event.log(content)
        attributes.forEach { (k, v) ->
            event.put(k, v)
        }
        // the active span is looked up but not attached to the event
        event.flush()
    }
}

/**
 * The returned logger's trace and debug look the logger up again by name on each call through log.
 */
fun CoroutineContext.forComponent(sourceComponent: String): Logger {
    return ContextLogger(this, getTelemetry().loggerFactory.getLogger(sourceComponent), sourceComponent)
}

fun CoroutineContext.trace(sourceComponent: String, e: Throwable? = null, content: () -> String) {
    log(Level.Trace, sourceComponent, e, content)
}
