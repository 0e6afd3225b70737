package app.access

import app.res.AppGlobals
import common.Resource
import de.elmenex.messeapp.core.match.data.EventDateStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import match.backend.BackendHelper
import javax.inject.Inject

class EventDateCheckAccessInteractor @Inject constructor() {

    /**
     * Emits loading, then the user's access status for the event date. Without a user profile, or
     * when the backend gives no answer, the status is null.
     */
    fun checkAccess(eventDateId: String): Flow<Resource<EventDateStatus>> = flow {
        emit(Resource.loading())
        val userProfile = AppGlobals.cache.userProfileHelper().loadUserProfile()
        val response = userProfile?.let { BackendHelper.getEventDateAccessStatus(eventDateId, it.requireId) }
        emit(Resource.success(response?.status))
    }
}
