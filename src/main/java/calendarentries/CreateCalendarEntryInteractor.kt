package calendarentries

import common.Resource
import de.elmenex.messeapp.core.business.datasource.appsync.AppSyncClient
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntry
import de.elmenex.messeapp.core.business.domain.model.appsync.EditableCalendarEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

class CreateCalendarEntryInteractor @Inject constructor(
    private val appSyncClient: AppSyncClient,
) {

    /**
     * Emits loading, then success with the entry as the server created it. A failure from the
     * client ends the flow with that exception.
     */
    fun execute(calendarEntry: EditableCalendarEntry): Flow<Resource<CalendarEntry>> = flow {
        emit(Resource.loading())
        emit(Resource.success(appSyncClient.createCalendarEntry(calendarEntry)))
    }
}
