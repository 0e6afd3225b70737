package match.backend

import de.elmenex.messeapp.core.tools.AppUtils

suspend fun executePendingViewedRequests() {
    val prefs = AppUtils.getPreferences()
    val key = BackendHelper.pendingViewedProfileIdsKey()
    val viewRequests = prefs.getStringSet(key, null)?.takeIf { it.isNotEmpty() } ?: return

    // The stored set is only removed when the call returns true, so unhandled requests remain.
    if (BackendHelper.sendViewedProfiles(viewRequests)) {
        // the pending requests were handled, so they are dropped from the preferences
        AppUtils.getPreferences().edit().remove(BackendHelper.pendingViewedProfileIdsKey()).apply()
    }
}
