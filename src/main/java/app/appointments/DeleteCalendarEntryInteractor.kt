package app.appointments

import common.Resource
import de.elmenex.messeapp.core.business.datasource.appsync.AppSyncClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

class DeleteCalendarEntryInteractor @Inject constructor(
    private val appSyncClient: AppSyncClient,
) {

    /**
     * Emits loading, then success once the entry is deleted. A failure from the client ends the
     * flow with that exception.
     */
    fun execute(calendarEntryId: String): Flow<Resource<Unit>> = flow {
        emit(Resource.loading())
        appSyncClient.deleteCalendarEntry(calendarEntryId)
        emit(Resource.success(Unit))
    }
}
