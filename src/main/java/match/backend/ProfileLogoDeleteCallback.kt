/*
 * A Retrofit callback for a logo request. It logs failures with the given message and reports the
 * result as a Boolean. On a 403, it runs the supplied action instead, if there is one.
 */
package match.backend

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileLogoDeleteCallback(
    private val action: (() -> Unit)?,
    private val errorMessage: String,
    private val callback: ((Boolean)->Unit)?
): Callback<Void> {
    override fun onFailure(call: Call<Void>, t: Throwable) {
        Log.e("BackendHelper", errorMessage, t)
        callback?.invoke(false)
    }

    override fun onResponse(
        call: Call<Void>,
        response: Response<Void>
    ) {
        // With a 403 and an action present, the action runs and the callback is not invoked here.
        // A 403 without an action falls through and reports false.
        if (response.code() == 403 && action != null) {
            action.invoke()
        } else {
            // Becomes true only for a successful response. The finally block reports it once, even
            // when reading the error body throws.
            var success = false
            try {
                if (!response.isSuccessful) {
                    Log.e("BackendHelper", "${errorMessage}: HTTP ${response.code()}\n${response.errorBody()?.string()}")
                } else {
                    Log.d("BackendHelper", "profile logo deleted")
                    success = true
                }
            } catch (e: Exception) {
                Log.e("BackendHelper", errorMessage, e)
            } finally {
                callback?.invoke(success)
            }
        }
    }
}
