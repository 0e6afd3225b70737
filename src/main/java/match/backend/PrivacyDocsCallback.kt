/*
 * Retrofit callback for the privacy-docs request: a successful body's doc list is saved into the
 * stored user profile and its first doc goes to the callback. A 403 goes to onForbidden when one
 * is given, and other non-2xx codes hand null straight to the callback. Transport failures, and
 * results with no first doc, go through BackendHelper.ensureAppDeviceOnMain with a notifier, the
 * latter sharing the Ref that holds the result.
 */
package match.backend

import android.util.Log
import de.elmenex.messeapp.core.match.data.MatchDataPrivacyDoc
import de.elmenex.messeapp.core.match.data.MatchDataPrivacyDocsResponse
import de.elmenex.messeapp.core.match.data.UserProfile
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PrivacyDocsCallback(
    private val onForbidden: (() -> Unit)?,
    private val errorMessage: String,
    private val callback: ((doc: MatchDataPrivacyDoc?) -> Unit)?
) : Callback<MatchDataPrivacyDocsResponse> {
    override fun onFailure(call: Call<MatchDataPrivacyDocsResponse>, t: Throwable) {
        Log.e("BackendHelper", errorMessage, t)
        BackendHelper.ensureAppDeviceOnMain(PrivacyDocFailureNotifier(callback))
    }

    override fun onResponse(
        call: Call<MatchDataPrivacyDocsResponse>,
        response: Response<MatchDataPrivacyDocsResponse>
    ) {
        var result = Ref.ObjectRef<MatchDataPrivacyDoc?>()
        // With onForbidden null, a 403 falls through to the unsuccessful branch below and the
        // callback gets null.
        if (response.code() == 403 && onForbidden != null) {
            onForbidden.invoke()
            return
        }

        if (!response.isSuccessful) {
            Log.e(
                "BackendHelper",
                errorMessage + ": HTTP " + response.code() + "\n" + response.errorBody()?.string()
            )
            callback?.invoke(null)
            return
        }

        try {
            val body = response.body()
            if (body == null) {
                Log.e(
                    "BackendHelper",
                    errorMessage + ": HTTP " + response.code() + "\n" + response.errorBody()?.string()
                )
                // Returning here still runs the finally block, which finds no doc and takes the
                // ensureAppDeviceOnMain path.
                return
            }
            val privacyDocs = body.dataPrivacyDocs
            // With no stored profile a default UserProfile is built, so the fetched docs are saved
            // either way.
            BackendHelper.userProfileStore.loadUserProfile()
                .let { it ?: UserProfile() }
                    .copy(dataPrivacyDocs = privacyDocs)
                    .let { BackendHelper.userProfileStore.saveUserProfile(it) }
            Log.d("BackendHelper", "data privacy docs fetched")
            // An empty list gives null here, so zero docs leads to the fallback notifier rather
            // than a direct callback.
            result.element = privacyDocs.getOrNull(0)
        } catch (e: Exception) {
            Log.e("BackendHelper", errorMessage, e)
        } finally {
            val doc = result.element
            if (doc != null) {
                callback?.invoke(doc)
            } else {
                BackendHelper.ensureAppDeviceOnMain(PrivacyDocResultNotifier(callback, result))
            }
        }
    }
}
