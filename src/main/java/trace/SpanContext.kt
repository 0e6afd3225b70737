package trace

/**
 * The identity of the active trace span, carried in a coroutine context by TraceSpanContextElement.
 */
interface SpanContext
