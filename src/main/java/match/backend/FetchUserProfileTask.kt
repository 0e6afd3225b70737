/*
 * Loads the stored user profile, uses it to request the full profile of personId, and persists the
 * returned profile plus any extra items through BackendHelper.persistProfiles. Each failure is
 * logged and ends the call without throwing: no stored profile, an empty body, a body without a
 * profile, or nothing persisted.
 */
package match.backend

import android.util.Log
import match.backend.BackendHelper.backendApi

/** Fetches the full profile of one person. */
internal class FetchUserProfileTask(private val personId: String) {
    suspend operator fun invoke() {
        val profile = BackendHelper.userProfileStore.loadUserProfile()
        if (profile == null) {
            Log.e("BackendHelper", "no user profile found")
            return
        }
        val response = backendApi.profile(profile, personId)
        val body = response.body()

        if (body == null) {
            Log.e("BackendHelper", buildString {
                append("HTTP ").append(response.code()).append('\n')
                append(response.errorBody()?.string())
            })
            return
        }
        if (body.profile == null) {
            Log.e("BackendHelper", "Response was incomplete")
            return
        }

        val persons = BackendHelper.persistProfiles(body.extraItems ?: emptyList(), listOf(body.profile))
        // persistProfiles gets a one-element list, so only the first person it returns is checked
        // and logged.
        val person = persons.firstOrNull()
        if (person == null) {
            Log.e("BackendHelper", "No profiles persisted")
        } else {
            Log.d("BackendHelper", "Profile updated: ${person.firstName} ${person.lastName} / ${person.id}")
        }
    }
}
