/*
 * Suspending call that registers the user for an event date and returns whether the backend
 * answered with exactly HTTP 200; other codes, such as 201 or 204, are logged and give false.
 */
package match.backend

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException

suspend fun registerUserForEventDate(eventDateId: String): Boolean {
    val errorMessage = "post user registration for event date failed"
    return try {
        val response = BackendHelper.backendApi.registerForEventDate(eventDateId)

        if (response.code() == 200) {
            Log.d("BackendHelper", "user registered for event date")
            true
        } else {
            Log.e(
                "BackendHelper",
                errorMessage + ": HTTP " + response.code() + "\n" + response.errorBody()?.string()
            )
            false
        }
    } catch (e: Throwable) {
        // Cancellation is rethrown so the coroutine stops; other errors are logged,
        // BackendHelper.ensureAppDeviceOnMain gets NoOpAction, and false is returned.
        if (e is CancellationException) throw e
        Log.e("BackendHelper", errorMessage, e)
        BackendHelper.ensureAppDeviceOnMain(NoOpAction)
        false
    }
}
