/*
 * Carries a Telemetry in a coroutine context; the companion Key lets code look it up with
 * context[TelemetryContext].
 */
package app.telemetry

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

data class TelemetryContext private constructor(val telemetry: Telemetry) :
    AbstractCoroutineContextElement(Key) {

    companion object Key : CoroutineContext.Key<TelemetryContext>

    override fun toString() = "TelemetryContext($telemetry)"
}
