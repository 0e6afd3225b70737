/*
 * Saves profile edits as a flow in up to three steps. After emitting loading and pausing 300 ms,
 * it sends the profile to the backend only if a field other than logoUrl changed. It then uploads
 * the logo only if logoUrl changed, and finally waits on awaitAppDevice. The first failing step
 * emits an error event and ends the flow, and full success emits newProfile.
 */
package app.profile.interactor

import common.Resource
import common.Resource.ResourceEvent
import de.elmenex.messeapp.core.match.data.UserProfile
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.File
import match.backend.AccessResult
import match.backend.BackendHelper
import match.backend.UserProfileStore

class UpdateUserProfileInteractor @Inject constructor(
    val userProfileHelper: UserProfileStore
) {
    fun execute(oldProfile: UserProfile, newProfile: UserProfile): Flow<Resource<UserProfile>> =
        flow {
            emit(Resource.loading())
            delay(300)

            // Copying newProfile with the old logoUrl compares every other field, so if only
            // logoUrl changed, both sides are equal and the update is skipped.
            if (oldProfile != newProfile.copy(logoUrl = oldProfile.logoUrl)) {
                val userProfileUpdateSuccessFull = BackendHelper.updateUserProfile(newProfile)
                if (!userProfileUpdateSuccessFull) {
                    emit(Resource.error(ResourceEvent("UpdateUserProfile.Error")))
                    return@flow
                }
            }

            if (oldProfile.logoUrl != newProfile.logoUrl) {
                // A null logoUrl is passed on as a null file, and only in that case is the profile
                // also saved to the local store after the call succeeds.
                val logo = if (newProfile.logoUrl == null) null else File(newProfile.logoUrl)
                val logoUploadSuccessFull = BackendHelper.uploadProfileLogoSuspend(logo)
                if (!logoUploadSuccessFull) {
                    emit(Resource.error(ResourceEvent("UpdateUserProfile.Error")))
                    return@flow
                } else {
                    if (newProfile.logoUrl == null) {
                        userProfileHelper.saveUserProfile(newProfile)
                    }
                }
            }

            val result = BackendHelper.awaitAppDevice()
            when (result){
                AccessResult.OK -> emit(Resource.success(newProfile))
                else -> {
                    emit(Resource.error(ResourceEvent("UpdateUserProfile.Error")))
                }
            }
        }
}
