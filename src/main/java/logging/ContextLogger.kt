/*
 * Logger that routes trace and debug through the coroutine-context helpers, so context attributes
 * reach the events, and delegates every other member to the wrapped logger.
 */
package logging

import kotlin.coroutines.CoroutineContext

internal class ContextLogger(
    private val context: CoroutineContext,
    private val delegate: Logger,
    private val sourceComponent: String,
) : Logger by delegate {
    override fun trace(e: Throwable?, msg: () -> String) {
        context.trace(sourceComponent, e, msg)
    }

    override fun debug(e: Throwable?, msg: () -> String) {
        context.debug(sourceComponent, e, msg)
    }
}
