/*
 * Wraps one participation-status update in a cold Flow that reports loading, waits briefly, then
 * reports the participation object returned by the AppSync client.
 */
package app.appointments

import common.Resource
import de.elmenex.messeapp.core.business.datasource.appsync.AppSyncClient
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryParticipationStatus
import de.elmenex.messeapp.core.business.domain.model.appsync.UserCalendarEntryParticipation
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

class UpdateCalendarEntryParticipationInteractor @Inject constructor(
    private val appSyncClient: AppSyncClient,
) {

    fun execute(
        calendarEntryParticipation: UserCalendarEntryParticipation,
        targetStatus: CalendarEntryParticipationStatus,
        participantNote: String?,
    ): Flow<Resource<UserCalendarEntryParticipation>> = flow {
        emit(Resource.loading())
        // The pause comes after the loading emission and before the network call, so collectors
        // hold the loading state for at least 250 ms.
        delay(LOADING_DELAY_MS)
        // An exception thrown by this call leaves the flow uncaught; no error Resource is emitted
        // for it.
        val updatedParticipation = appSyncClient.updateCalendarEntryParticipationStatus(
            calendarEntryParticipation,
            targetStatus,
            participantNote,
        )
        emit(Resource.success(updatedParticipation))
    }

    private companion object {
        private const val LOADING_DELAY_MS = 250L
    }
}
