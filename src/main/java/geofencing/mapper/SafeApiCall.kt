package geofencing.mapper

import app.model2.Result
import app.model2.UiError
import app.model2.failure
import app.model2.success
import java.util.concurrent.CancellationException

internal suspend fun <T> safeApiCall(block: suspend () -> T): Result<UiError, T> {
    return try {
        success(block())
    } catch (error: Throwable) {
        // Cancellation has to reach the calling coroutine instead of turning into a failure
        if (error is CancellationException) throw error
        error.toFailure()
    }
}

/**
 * The failure text is the class name and the message joined by an en dash, e.g.
 * "java.io.IOException – timeout". A null message shows as "null".
 */
private fun Throwable.toFailure() = failure(error = UiError.ErrorMessage(message = listOf(javaClass.name, message).joinToString(" – ")))
