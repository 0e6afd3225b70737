/*
 * Deletes the organisation connection to one target over the backend API, marks it UNRELATED
 * locally, and reports progress through EventBus. It posts an initiated event first, then one
 * success event or a CancelEventAction handed to BackendHelper.ensureAppDeviceOnMain, and returns
 * whether the delete took effect.
 */
package match.backend

import android.util.Log
import de.elmenex.messeapp.core.match.data.MatchConnectionStatus
import events.MatchConnectionRequestInitiatedEvent
import events.MatchConnectionRequestSuccessfulEvent
import org.greenrobot.eventbus.EventBus
import kotlin.coroutines.cancellation.CancellationException

class DeleteOrgaConnectionAction(private val targetId: String) {
    suspend operator fun invoke(): Boolean {
        var deleted = false
        try {
            EventBus.getDefault().post(MatchConnectionRequestInitiatedEvent(MatchApiClient.ConnectionAction.CANCEL, targetId))
            val response = BackendHelper.backendApi.deleteOrgaConnectionRequest(targetId)
            val profile = response.body()
            // A null body, as Retrofit gives for an error status, ends here with false, and the
            // finally block still reports the failure.
            if (profile == null) {
                Log.e("BackendHelper", "delete orga connection failed: HTTP ${response.code()}\n${response.errorBody()?.string()}")
                return false
            }
            BackendHelper.updateOrgaConnectionStatus(targetId, null, MatchConnectionStatus.UNRELATED)
            Log.d("BackendHelper", "orga connection deleted")
            deleted = true
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine stops, and finally then reports it as a
            // failure because deleted is still false.
            if (e is CancellationException) throw e
            Log.e("BackendHelper", "delete orga connection failed", e)
        } finally {
            // Report the outcome on every path, including early returns and errors
            if (deleted) {
                EventBus.getDefault().post(MatchConnectionRequestSuccessfulEvent(MatchApiClient.ConnectionAction.CANCEL, targetId, MatchConnectionStatus.UNRELATED))
            } else {
                BackendHelper.ensureAppDeviceOnMain(CancelEventAction(targetId))
            }
        }
        return deleted
    }
}
