/*
 * Reads the span context carried by a coroutine context, or null if absent.
 */
package trace

import kotlin.coroutines.CoroutineContext

public fun CoroutineContext.findTraceSpan(): SpanContext? {
    return get(TraceSpanContextElement)?.spanContext
}
