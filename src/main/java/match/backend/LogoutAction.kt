/*
 * Sends an asynchronous logout request and turns its outcome into a Boolean on the optional
 * callback. The callback gets true only for a 403, or for a successful response with a body. Both
 * of those paths run BackendHelper.handleLogout in a coroutine launched on BackendHelper. Every
 * other outcome logs the error and reports false.
 */
package match.backend

import android.util.Log
import de.elmenex.messeapp.core.match.data.MatchLogoutResponse
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class LogoutAction(val callback: ((Boolean) -> Unit)?): ((() -> Unit)?) -> Unit {
    override fun invoke(action: (() -> Unit)?) {
        try {
            // The callback passed to logout receives either onFailure or onResponse.
            BackendHelper.backendApi.logout(object : Callback<MatchLogoutResponse> {
                override fun onFailure(call: Call<MatchLogoutResponse>, t: Throwable) {
                    Log.e("BackendHelper", "could not delete match profile", t)
                    BackendHelper.ensureAppDeviceOnMain {
                        callback?.invoke(false)
                    }
                }

                override fun onResponse(
                    call: Call<MatchLogoutResponse>,
                    response: Response<MatchLogoutResponse>
                ) {
                    // A 403 is treated as a completed logout. The callback runs after handleLogout
                    // returns inside the coroutine.
                    if (response.code() == 403) {
                        BackendHelper.launch {
                            BackendHelper.handleLogout()
                            callback?.invoke(true)
                        }
                    } else {
                        // Here the error body is read for the log, and false is reported straight
                        // away.
                        if (!response.isSuccessful) {
                            Log.e("BackendHelper", "could not delete match profile: HTTP ${response.code()}\n" +
                                    "${response.errorBody()?.string()}")
                            callback?.invoke(false)
                        } else {
                            // Stays false unless a body arrives. The finally block then reports it
                            // exactly once, even if reading the response throws.
                            var success = false
                            try {
                                val body = response.body()
                                if (body == null) {
                                    Log.e(
                                        "BackendHelper",
                                        "could not delete match profile: HTTP ${response.code()}\n${response.errorBody()?.string()}"
                                    )
                                } else {
                                    BackendHelper.launch {
                                        BackendHelper.handleLogout(body)
                                    }
                                    success = true
                                }
                            } catch (e: Exception) {
                                Log.e("BackendHelper", "could not delete match profile", e)
                            } finally {
                                callback?.invoke(success)
                            }
                        }
                    }
                }
            })
        } catch (e: IllegalStateException) {
            // An IllegalStateException thrown while starting the request is reported as false.
            BackendHelper.ensureAppDeviceOnMain {
                callback?.invoke(false)
            }
        }
    }
}
