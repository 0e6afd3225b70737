/*
 * Refreshes the locally stored user profile from the backend and reports whether it succeeded. A
 * stored profile and its id are needed first. The profile in the response is then converted
 * against the stored one and saved back. A missing stored profile or id returns false without
 * calling handleLogout. A missing body or a body without a profile does call it.
 */
package match.backend

import android.util.Log
import match.backend.BackendHelper.backendApi
import match.backend.BackendHelper.TAG
import match.backend.BackendHelper.handleLogout
import match.backend.BackendHelper.userProfileStore

internal suspend fun fetchUserProfileFromBackend(): Boolean {
    val userProfile = userProfileStore.loadUserProfile() ?: return run {
        Log.e(TAG, "no user profile found")
        false
    }

    val userId = userProfile.id ?: return run {
        Log.e(TAG, "no user id found")
        false
    }

    val res = backendApi.profile(userProfile, userId)
    val body = res.body()

    return if (body != null) {
        val profileDto = body.profile
        val isValid = profileDto != null

        if (isValid && profileDto != null) {
            val profile = profileDto.toUserProfile(userProfile)
            userProfileStore.saveUserProfile(profile)
            Log.d(TAG, "Profile updated: ${profile.firstName} ${profile.lastName} / ${profile.id}")
            true
        } else {
            Log.e(TAG, "Response was incomplete")
            handleLogout()
            false
        }
    } else {
        Log.e(TAG, "HTTP ${res.code()}\n${res.errorBody()?.string()}")
        handleLogout()
        false
    }
}
