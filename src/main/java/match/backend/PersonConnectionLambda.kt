/*
 * Sends a person connection request through BackendHelper.backendApi and turns the asynchronous
 * Retrofit callback into EventBus events. A usable response is persisted on the IO dispatcher and
 * reported as a success carrying the stored connection status. Every failure path goes through
 * onFailure, which posts a failed event. The target leaves BackendHelper.pendingProfileIdSet once
 * an outcome is known, except on the forbidden path, which hands control to the caller's
 * onForbidden instead.
 */
package match.backend

import android.util.Log
import de.elmenex.messeapp.core.match.data.MatchConnectionStatus
import de.elmenex.messeapp.core.match.data.MatchPersonResponse
import de.elmenex.messeapp.core.match.data.UserProfile
import events.MatchConnectionRequestFailedEvent
import events.MatchConnectionRequestSuccessfulEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PersonConnectionLambda(
    private val profile: UserProfile,
    private val targetId: String,
    private val action: MatchApiClient.ConnectionAction,
    private val extra: String
) : ((() -> Unit)?) -> Unit {
    override fun invoke(onForbidden: (() -> Unit)?) {
        try {
            BackendHelper.backendApi.sendPersonConnection(profile, targetId, action, extra, object : Callback<MatchPersonResponse> {
                // onResponse sets this from the error body before it calls onFailure, so onFailure
                // can recognise a deactivated match; it stays null when Retrofit reports a
                // transport failure.
                private var errorKind: BackendHelper.ErrorCode? = null

                override fun onResponse(call: Call<MatchPersonResponse>, response: Response<MatchPersonResponse>) {
                    // A 403 goes to the caller's onForbidden when one was given; with null it
                    // falls through and is treated like any other unsuccessful status.
                    if (response.code() == 403 && onForbidden != null) {
                        onForbidden()
                        return
                    }
                    if (!response.isSuccessful) {
                        val errorBody = response.errorBody()
                        errorKind = errorBody?.let { BackendHelper.parseErrorCode(it) }
                        Log.e("BackendHelper", "HTTP ${response.code()}\n${errorBody?.string()}")
                        // onFailure is called directly so HTTP errors share the transport-failure
                        // path; the exception message is only the status code, e.g. "500".
                        onFailure(call, IllegalStateException(response.code().toString()))
                        return
                    }
                    val rs = response.body()
                    if (rs == null) {
                        onFailure(call, IllegalStateException("Response was empty"))
                        return
                    }
                    val profile = rs.profile
                    if (profile == null) {
                        onFailure(call, IllegalStateException("Response was incomplete"))
                        return
                    }
                    // Persisting runs on Dispatchers.IO rather than on the callback thread;
                    // extraItems defaults to an empty list when absent.
                    BackendHelper.launch(Dispatchers.IO) {
                        async {
                            val list = BackendHelper.persistProfiles(rs.extraItems ?: emptyList(), listOf(profile))
                            // Only the first persisted profile is reported, and an empty result
                            // counts as a failure.
                            val first = list.firstOrNull()
                            if (first == null) {
                                onFailure(call, IllegalStateException("No profiles persisted"))
                                return@async
                            }
                            Log.d("BackendHelper", "Profile persisted: ${first.firstName} ${first.lastName} / ${first.id}")
                            BackendHelper.pendingProfileIdSet.remove(targetId)
                            EventBus.getDefault().post(MatchConnectionRequestSuccessfulEvent(action, targetId,
                                first.connectionStatus ?: MatchConnectionStatus.UNRELATED))
                        }.await()
                    }
                }

                override fun onFailure(call: Call<MatchPersonResponse>, t: Throwable) {
                    Log.e("BackendHelper", "request person connection failed", t)
                    BackendHelper.pendingProfileIdSet.remove(targetId)
                    // A deactivated match posts the failed event directly; every other failure
                    // posts it through BackendHelper.ensureAppDeviceOnMain.
                    if (errorKind == BackendHelper.ErrorCode.MATCH_DEACTIVATED) {
                        EventBus.getDefault().post(MatchConnectionRequestFailedEvent(action, targetId))
                    } else {
                        BackendHelper.ensureAppDeviceOnMain {
                            EventBus.getDefault().post(MatchConnectionRequestFailedEvent(action, targetId))
                        }
                    }
                }
            })
        } catch (e: IllegalStateException) {
            // An IllegalStateException thrown while sending, before any callback runs, gets the
            // same cleanup and failed event as the wrapped failure path.
            BackendHelper.pendingProfileIdSet.remove(targetId)
            BackendHelper.ensureAppDeviceOnMain {
                EventBus.getDefault().post(MatchConnectionRequestFailedEvent(action, targetId))
            }
        }
    }
}
