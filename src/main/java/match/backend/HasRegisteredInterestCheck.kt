/*
 * Asks the backend for the user's registration status on an event date. Only HTTP 200 counts as
 * registered, so 204 or 404 both yield false.
 */
package match.backend

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun hasRegisteredInterestCheck(eventDateId: String): Boolean {
    return try {
        val response = BackendHelper.backendApi.getEventDateRegistrationStatus(eventDateId)
        response.code() == 200
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation propagates instead of being turned into a false
        // result.
        throw e
    } catch (e: Throwable) {
        Log.e("BackendHelper", "get user event date registration failed", e)
        false
    }
}
