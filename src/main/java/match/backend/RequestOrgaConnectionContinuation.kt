/*
 * Requests an organization connection for a target user and reports the outcome through event bus
 * events. Results go into the passed Ref holders, which act as out-parameters. The finally block
 * reads them to choose the outcome: a success event, a generic failure posted on the main looper,
 * the part-of-organization dialog, or a failure event carrying the parsed error code.
 */
package match.backend

import android.util.Log
import de.elmenex.messeapp.core.match.data.MatchConnectionStatus
import events.MatchConnectionRequestFailedEvent
import events.MatchConnectionRequestInitiatedEvent
import events.MatchConnectionRequestSuccessfulEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref
import okhttp3.ResponseBody.Companion.toResponseBody
import match.backend.BackendHelper.backendApi
import match.backend.BackendHelper.ErrorCode
import match.backend.BackendHelper.TAG
import android.os.Handler
import android.os.Looper

private suspend fun requestOrgaConnection(
    targetUserId: String,
    connectionText: String,
    errorCode: Ref.ObjectRef<ErrorCode?>,
    connectionStatus: Ref.ObjectRef<MatchConnectionStatus?>,
    logMsg: String,
    orgaConnection: Ref.BooleanRef
) {
    try {
        EventBus.getDefault()
            .post(MatchConnectionRequestInitiatedEvent(MatchApiClient.ConnectionAction.REQUEST, targetUserId))
        val result = backendApi.createOrgaConnectionRequest(targetUserId, connectionText)
        if (result.isSuccessful) {
            // Only HTTP 200 marks the connection REQUESTED and updates the stored status. Any
            // other successful code, such as 201, still counts as success but reports UNRELATED.
            if (result.code() == 200) {
                connectionStatus.element = MatchConnectionStatus.REQUESTED
                BackendHelper.updateOrgaConnectionStatus(targetUserId, connectionText, MatchConnectionStatus.REQUESTED)
            } else
                connectionStatus.element = MatchConnectionStatus.UNRELATED
            Log.d(TAG, "orga connection requested")
            orgaConnection.element = true
        } else {
            // use closes the reader after reading. With no error body, errorName is null, so
            // errorCode stays null and the generic failure path is taken.
            val errorName = result.errorBody()?.byteStream()?.bufferedReader().use { it?.readText() }
            if (errorName == "you are a part of this organization") {
                errorCode.element = ErrorCode.PART_OF_ORGANIZATION
            } else {
                connectionStatus.element = MatchConnectionStatus.UNRELATED
                // The error body was read above, so the code is parsed from the text read.
                errorCode.element = errorName?.toResponseBody()?.let { BackendHelper.parseErrorCode(it) }
                Log.e(TAG, "$logMsg: HTTP ${result.code()}\n$errorName")
            }
        }
    } catch (e: Throwable) {
        Log.e(TAG, logMsg, e)
    } finally {
        // An exception thrown before orgaConnection is set leaves errorCode null as well, so it
        // also ends in the main-looper failure event. A success with no status set reports
        // UNRELATED.
        if (orgaConnection.element) {
            EventBus.getDefault()
                .post(MatchConnectionRequestSuccessfulEvent(MatchApiClient.ConnectionAction.REQUEST, targetUserId, connectionStatus.element ?: MatchConnectionStatus.UNRELATED))
        } else {
            when (errorCode.element) {
                null -> Handler(Looper.getMainLooper()).post(PostRequestAction(targetUserId))
                ErrorCode.PART_OF_ORGANIZATION -> {
                    withContext(Dispatchers.Main) { showOrgaConnection(targetUserId) }
                }
                else -> EventBus.getDefault()
                    .post(MatchConnectionRequestFailedEvent(MatchApiClient.ConnectionAction.REQUEST, targetUserId, errorCode.element))
            }
        }
    }
}
