/*
 * Wraps a SpanContext as a coroutine context element so that findTraceSpan can retrieve it, with
 * equality and hashing based only on the wrapped span context.
 */
package trace

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class TraceSpanContextElement protected constructor(
    public val spanContext: SpanContext
): AbstractCoroutineContextElement(Key) {
    /**
     * The companion is the key, so a context holds at most one such element and adding another
     * replaces it.
     */
    public companion object Key : CoroutineContext.Key<TraceSpanContextElement>

    /**
     * Two elements are equal exactly when their span contexts are equal, consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is TraceSpanContextElement) return false

        if (spanContext != other.spanContext) return false

        return true
    }

    override fun hashCode(): Int {
        return spanContext.hashCode()
    }

    override fun toString(): String {
        return "TraceSpanContextElement($spanContext)"
    }
}
