/*
 * Reads Telemetry from the coroutine context, falling back to the default when no TelemetryContext
 * is present.
 */
package app.telemetry

import kotlin.coroutines.CoroutineContext

fun CoroutineContext.getTelemetry() =
    get(TelemetryContext.Key)?.telemetry ?: Telemetry.default()
