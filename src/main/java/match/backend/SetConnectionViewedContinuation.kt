/*
 * Marks a target user's connection as viewed on the backend and keeps a preference-stored set of
 * pending ids. Success removes the id, and an HTTP error or exception adds it. The set is written
 * back before the callback gets the result.
 */
package match.backend

import android.util.Log
import de.elmenex.messeapp.core.tools.AppUtils
import match.backend.BackendHelper.backendApi
import match.backend.BackendHelper.TAG

internal suspend fun setConnectionViewed(
    targetUserId: String,
    callback: ((Boolean) -> Unit)?,
) {
    var isSuccess = false

    val msg = "set connection viewed failed: $targetUserId"
    val storeKey = BackendHelper.pendingViewedProfileIdsKey()
    // Copied into a new HashSet so the set returned by the preferences is not changed in place.
    val viewedIds = HashSet(AppUtils.getPreferences().getStringSet(storeKey, emptySet()) as Collection<String>)

    try {
        val result = backendApi.setConnectionViewed(targetUserId)
        if (result.isSuccessful) {
            viewedIds.remove(targetUserId)
            Log.d(TAG, "set connection viewed: $targetUserId")
            isSuccess = true
        } else {
            viewedIds.add(targetUserId)
            Log.e(TAG, "$msg: HTTP ${result.code()}\n${result.errorBody()?.string()}")
        }
    } catch (e: Exception) {
        viewedIds.add(targetUserId)
        Log.e(TAG, msg, e)
    } finally {
        AppUtils.getPreferences().edit().putStringSet(storeKey, viewedIds).apply()
        callback?.invoke(isSuccess)
    }
}
