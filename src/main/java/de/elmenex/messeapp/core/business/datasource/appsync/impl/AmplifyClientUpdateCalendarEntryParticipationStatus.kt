/*
 * Changes the status of one user's participation in a calendar entry through a GraphQL mutation,
 * with an optional message. The request follows the same steps as the other updates: build the
 * input, wrap it as "input", apply addTopic, then mutate and validate. The result is then rebuilt
 * against a local copy of the calendar entry, whose participation list carries the new status.
 */
package de.elmenex.messeapp.core.business.datasource.appsync.impl

import com.amplifyframework.api.graphql.SimpleGraphQLRequest
import com.amplifyframework.kotlin.core.Amplify
import de.elmenex.messeapp.core.business.datasource.appsync.MutationRequest
import de.elmenex.messeapp.core.business.datasource.appsync.UpdateCalendarEntryParticipationInput
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryParticipationStatus
import de.elmenex.messeapp.core.business.domain.model.appsync.UserCalendarEntryParticipation
import de.elmenex.messeapp.core.tools.AppUtils

internal suspend fun AmplifyClient.sendUpdateCalendarEntryParticipationStatus(
    calendarEntryParticipation: UserCalendarEntryParticipation,
    targetStatus: CalendarEntryParticipationStatus,
    statusUpdateMessage: String?
): UserCalendarEntryParticipation {
    // Only the participation id, the entry's start as an ISO date, the new status and the optional
    // message are sent.
    val input = UpdateCalendarEntryParticipationInput(
        id = calendarEntryParticipation.id,
        calendarEntryStart = AppUtils.formatIsoDate(calendarEntryParticipation.calendarEntry.start),
        status = targetStatus,
        statusUpdateMessage = statusUpdateMessage
    )
    val variables = mapOf<String, Any>("input" to input).toMutableMap()
    variables.addTopic()
    val request = SimpleGraphQLRequest<UpdateCalendarEntryParticipation>(
        MutationRequest.updateCalendarEntryParticipationStatus,
        variables,
        UpdateCalendarEntryParticipation::class.java,
        getGsonSerializer(true)
    )
    val response = Amplify.API.mutate(request)
    response.validate()
    // This response object is combined below with locally held data instead of being returned
    // directly.
    val updateCalendarEntryParticipation = response.data.updateCalendarEntryParticipation

    // return new participation with the updated status from the input
    val calendarEntryCopy = calendarEntryParticipation.calendarEntry.copy()
    // For example, with participations p1 and p2, updating p2 gives p1 unchanged and a copy of p2
    // with targetStatus. A new list is assigned to the copy, so the original entry's list stays as
    // it was.
    calendarEntryCopy.participations = calendarEntryParticipation.calendarEntry.participations.map {
        if (it.id == calendarEntryParticipation.id) it.copy(status = targetStatus) else it
    }
    // A null from the conversion becomes an IllegalStateException, so callers get either a
    // participation or an exception.
    return updateCalendarEntryParticipation.toUserCalendarEntryParticipation(
        calendarEntryCopy,
        providedUser = calendarEntryParticipation.user
    ) ?: throw IllegalStateException()
}
