/*
 * Coroutine context element carrying the attribute map that the logging helpers copy onto each
 * event.
 */
package logging

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class LoggingContextElement(
    val attributes: Map<String, Any> = emptyMap(),
) : AbstractCoroutineContextElement(KEY) {
    /**
     * The companion object is itself the key, so context[LoggingContextElement] finds this
     * element.
     */
    companion object KEY : CoroutineContext.Key<LoggingContextElement>

    /**
     * Equality and hashing depend only on the attributes map, so elements with equal maps compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoggingContextElement) return false
        if (attributes != other.attributes) return false
        return true
    }

    override fun hashCode(): Int {
        return attributes.hashCode()
    }

    override fun toString(): String {
        return "LoggingContextElement($attributes)"
    }
}
