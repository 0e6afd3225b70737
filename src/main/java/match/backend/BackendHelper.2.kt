package match.backend

import android.util.Log
import app.error.CodedException
import de.elmenex.messeapp.core.match.data.AppDeviceResponse
import de.elmenex.messeapp.core.match.data.MatchConnectOrgaResponse
import de.elmenex.messeapp.core.match.data.MatchConnectionStatus
import de.elmenex.messeapp.core.match.data.MatchPersonJson
import de.elmenex.messeapp.core.match.data.MatchUnviewedConnectionsResponse
import de.elmenex.messeapp.core.match.data.UserProfile
import de.elmenex.messeapp.core.tools.AppUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import security.keystore.KeystoreHelper

/**
 * Being a CoroutineScope lets the response callbacks launch suspend work such as the logout.
 */
object BackendHelper : CoroutineScope {


    // update app device
    suspend fun updateAppDeviceAsync() {
        val failureMessage = "could not update / create app device"
        val response = updateOrCreateAppDeviceStatic()
        // A null body, from an error status or an empty success, throws CodedException carrying
        // the HTTP code and error body.
        response.body()?.also { device ->
            // store refreshed jwt
            device.token?.let {
                KeystoreHelper.put("jwt_app_device", it)
                // The refreshed token is kept both in the keystore and through
                // storeAppDeviceToken.
                storeAppDeviceToken(it)
            }
            // remove outdated preference entries
            val hasEndpointArnKey = AppUtils.preferences
                .getString("aws_endpoint_arn",null) != null
            // The old endpoint key is removed only when present, so no edit is written otherwise.
            if (hasEndpointArnKey)
                AppUtils.preferences.edit().remove("aws_endpoint_arn").apply()
            Log.d("BackendHelper", "app device updated / created")
        } ?: throw CodedException(
            response.code(),
            "$failureMessage: HTTP ${response.code()}\n${response.errorBody()?.string()}",
        )
    }

    // orga connection request
    internal suspend fun getOrgaConnection(connectionId: String)
            : Pair<MatchConnectionStatus, String?> {
        val failureMessage = "get orga connection failed"
        // Transport errors never escape. They map to UNDEFINED so callers always get a status.
        val response = try {
            getBackendApi().getOrgaConnectionRequest2(connectionId)
        } catch (e: Throwable) {
            Log.e("BackendHelper", failureMessage, e)
            return Pair(MatchConnectionStatus.UNDEFINED, null)
        }
        try {
            // connection with given id not found?
            if (response.code() == 404)
                return Pair(MatchConnectionStatus.UNRELATED, null)
            response.body() ?: Log.e(
                "BackendHelper",
                "$failureMessage: HTTP ${response.code()}\n${response.errorBody()?.string()}"
            )
            // A body yields REQUESTED with its message. Anything else yields UNDEFINED.
            return response.body()?.let {
                Log.d("BackendHelper", "orga connection received")
                Pair(MatchConnectionStatus.REQUESTED, it.message)
            } ?: Pair(MatchConnectionStatus.UNDEFINED, null)
        } catch (e: Throwable) {
            Log.e("BackendHelper", failureMessage, e)
            return Pair(MatchConnectionStatus.UNDEFINED, null)
        }
    }


    suspend fun getUnviewedConnections(): Pair<Long, Long>? {
        val failureMessage = "receiving unviewed connections failed"

        // refresh session
        refreshSessionSuspend()

        // Every failure path returns null instead of throwing.
        val response = try {
            getBackendApi().getUnviewedConnections2()
        } catch (e: Throwable) {
            Log.e("BackendHelper", failureMessage, e)
            return null
        }

        return try {
            // Log.e returns an Int, so run { null } turns the logging into a null return for a
            // missing body.
            response.body() ?: return Log.e(
                "BackendHelper",
                "$failureMessage: HTTP ${response.code()}\n${response.errorBody()?.string()}"
            ).run { null }

            Log.d("BackendHelper", "unviewed connections received")
            // The !! calls rely on the null check above; this yields (unviewedRequested,
            // unviewedConnected) in that order.
            Pair(response.body()!!.unviewedRequested, response.body()!!.unviewedConnected)
        } catch (e: Throwable) {
            Log.e("BackendHelper", failureMessage, e)
            null
        }
    }

    private class ProfileFailureAction(
        private val callback: ((UserProfile?) -> Unit)?,
    ) : () -> Unit {
        override fun invoke() {
            callback?.invoke(null)
        }
    }

    private class UpdateUserProfileAction(
        private val profile: UserProfile,
        private val callback: ((UserProfile?) -> Unit)?,
    ) : (((() -> Unit)?) -> Unit) {
        override fun invoke(completion: (() -> Unit)?) {
            // send user profile to backend
            try {
                getBackendApi().updateProfile2(
                    MatchProfileCallback(
                        userProfile = profile,
                        callback = callback,
                        failureMessage = "could not update match profile",
                        ),
                    MatchPersonJson.fromUserProfile(profile)
                )
            } catch (e: IllegalStateException) {
                // An IllegalStateException from getBackendApi means no usable app device. One is
                // set up, then the caller receives null.
                ensureAppDeviceOnMain(ProfileFailureAction(callback))
                return
            }
        }
    }

    private class ResumeWithProfileAction(
        private val continuation: CancellableContinuation<Boolean>,
    ) : ((UserProfile?) -> Unit) {
        override fun invoke(profile: UserProfile?) {
            // A continuation may be resumed only once, so the wrapped callback must fire exactly
            // once.
            continuation.resume(profile != null)
        }
    }

    private class ResumeWithBooleanAction(
        private val continuation: CancellableContinuation<Boolean>,
    ) : ((Boolean) -> Unit) {
        override fun invoke(value: Boolean) {
            continuation.resume(value)
        }
    }

    private class ResumeWithResultAction(
        private val continuation: CancellableContinuation<ProfileConnectionData>,
    ) : ((ProfileConnectionData) -> Unit) {
        override fun invoke(it: ProfileConnectionData) {
            continuation.resume(it)
        }
    }

    private class RefreshProfileAction(
        private val callback: ((UserProfile?) -> Unit)?,
    ) : () -> Unit {
        override fun invoke() {
            // After the app device is ensured, the caller still gets null rather than a profile.
            ensureAppDeviceOnMain(RefreshProfileCallbackAction(callback))
        }
    }

    private class RefreshProfileCallbackAction(
        private val callback: ((UserProfile?) -> Unit)?,
    ) : () -> Unit {
        override fun invoke() {
            callback?.invoke(null)
        }
    }

    private class MatchProfileCallback(
        private val userProfile: UserProfile,
        private val callback: ((UserProfile?) -> Unit)?,
        private val failureMessage: String,
    ) : Callback<MatchPersonJson> {
        override fun onResponse(
            call: Call<MatchPersonJson>,
            response: Response<MatchPersonJson>,
        ) {
            // handle forbidden responses separately
            if (response.code() == 403) {
                BackendHelper.launch {
                    handleLogoutStatic()
                }
                callback?.invoke(null)
                return
            }

            // handle all other errors
            if (!response.isSuccessful) {
                Log.e(
                    "BackendHelper",
                    "$failureMessage: HTTP ${response.code()}\n${response.errorBody()?.string()}"
                )
                callback?.invoke(null)
                return
            }

            var updatedProfile: UserProfile? = null
            try {
                response.body() ?: Log.e(
                    "BackendHelper",
                    "$failureMessage: HTTP ${response.code()}\n${response.errorBody()?.string()}"
                )
                // The profile that was sent is saved and returned, not the response body. The body
                // only has to be non-null.
                response.body()?.let {
                    userProfileStore.save(userProfile)
                    Log.d("BackendHelper", "user profile updated")
                    updatedProfile = userProfile
                }
            } catch (e: Exception) {
                Log.e("BackendHelper", failureMessage, e)
            } finally {
                // The callback always fires exactly once here, with null on a missing body or on
                // an exception.
                callback?.invoke(updatedProfile)
            }
        }

        override fun onFailure(call: Call<MatchPersonJson>, t: Throwable) {
            Log.e("BackendHelper", failureMessage, t)
            callback?.invoke(null)
        }
    }



}
