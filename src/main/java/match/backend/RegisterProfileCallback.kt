/*
 * Retrofit callback for profile registration that turns the response into a LoginResult and
 * reports it, wrapped in ProfileConnectionData, whenever a callback is given. Transport failures
 * report INTERNAL_ERROR at once. In onResponse every early return and any caught exception still
 * reach the finally block, so the callback gets whatever result was set, INTERNAL_ERROR by
 * default.
 */
package match.backend

import android.util.Log
import de.elmenex.messeapp.core.match.data.MatchRegisterProfileResponse
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterProfileCallback(
    private val salutation: String,
    private val errorMessage: String,
    private val callback: ((result: ProfileConnectionData) -> Unit)?
) : Callback<MatchRegisterProfileResponse> {
    override fun onFailure(call: Call<MatchRegisterProfileResponse>, t: Throwable) {
        Log.e("BackendHelper", errorMessage, t)
        callback?.invoke(ProfileConnectionData(LoginResult.INTERNAL_ERROR))
    }

    override fun onResponse(
        call: Call<MatchRegisterProfileResponse>,
        response: Response<MatchRegisterProfileResponse>
    ) {
        var result = LoginResult.INTERNAL_ERROR
        try {
            val error = response.errorBody()
            if (response.code() == 401) {
                // An error body that is not valid JSON becomes null here, so the comparison below
                // yields INTERNAL_ERROR.
                val json = try {
                    error?.string()?.let { JSONObject(it) }
                } catch (e: JSONException) {
                    null
                }
                // JSONObject.get throws JSONException when "errorCode" is absent; the outer catch
                // then leaves the result at INTERNAL_ERROR.
                result = if (json?.get("errorCode") == "loginBlocked") {
                    LoginResult.LOGIN_BLOCKED
                } else {
                    LoginResult.INTERNAL_ERROR
                }
                return
            }

            if (response.code() == 403) {
                result = LoginResult.MATCH_REGISTRATION_NOT_ALLOWED
                return
            }

            // The error body is parsed only for 400 responses; PRIVACY_POLICY_DOCS_OUTDATED maps
            // to DATA_PRIVACY_DOCS_OUTDATED, and other 400s reach the null-body check below.
            if (response.code() == 400 &&
                    error?.let { BackendHelper.parseErrorCode(it) } == BackendHelper.ErrorCode.PRIVACY_POLICY_DOCS_OUTDATED
            ) {
                result = LoginResult.DATA_PRIVACY_DOCS_OUTDATED
                return
            }

            val body = response.body()
            if (body == null) {
                Log.e(
                    "BackendHelper",
                    errorMessage + ": HTTP " + response.code() + "\n" + error?.string()
                )
                return
            }

            // Stores body.profileId as id and salutation as email on the loaded profile; when none
            // is loaded, the run block logs and returns, leaving INTERNAL_ERROR.
            BackendHelper.userProfileStore.loadUserProfile()
                    ?.copy(id = body.profileId, email = salutation)
                    ?.let { BackendHelper.userProfileStore.saveUserProfile(it) }
                    ?: run {
                        Log.e("BackendHelper", "no user profile found");
                        return
                    }
            Log.d("BackendHelper", "match profile registered")
            result = LoginResult.OK
        } catch (e: Exception) {
            Log.e("BackendHelper", errorMessage, e)
        } finally {
            callback?.invoke(ProfileConnectionData(result))
        }
    }
}
