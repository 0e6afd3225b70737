/*
 * Asks the backend for the public persons' match profiles for the given profile and hands them,
 * with any extra items, to BackendHelper.persistProfiles. invoke suspends, so it must run inside a
 * coroutine.
 */
package match.backend

import android.util.Log
import de.elmenex.messeapp.core.match.data.UserProfile
import match.backend.BackendHelper.backendApi

/** Fetches the match profiles of public persons and persists them. */
internal class FetchPublicPersonsTask(private val profile: UserProfile) {
    suspend operator fun invoke() {
        Log.i("BackendHelper", "Fetching public persons' match profiles")
        val response = backendApi.getPublicPersons(profile)
        val body = response.body()

        // A missing body and a body without the profile list are handled alike: the HTTP code and
        // error body are logged and nothing is persisted.
        if (body?.publicPersonProfiles == null) {
            Log.e("BackendHelper", buildString {
                append("HTTP ").append(response.code()).append('\n')
                append(response.errorBody()?.string())
            })
            return
        }

        BackendHelper.persistProfiles(body.extraItems ?: emptyList(), body.publicPersonProfiles, true)
        Log.i("BackendHelper", "Public persons' match profiles fetched successfully")
    }
}
