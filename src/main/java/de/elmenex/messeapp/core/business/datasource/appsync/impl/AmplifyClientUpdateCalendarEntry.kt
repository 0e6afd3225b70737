/*
 * Sends a GraphQL mutation that updates an existing calendar entry together with its participant
 * list, and returns the entry built from the server's response. The editable entry's fields are
 * flattened into the mutation input and placed under the "input" variable. addTopic is applied to
 * the variables, the request goes through Amplify's API, and validate runs before the result is
 * converted.
 */
package de.elmenex.messeapp.core.business.datasource.appsync.impl

import com.amplifyframework.api.graphql.SimpleGraphQLRequest
import com.amplifyframework.kotlin.core.Amplify
import de.elmenex.messeapp.core.business.datasource.appsync.MutationRequest
import de.elmenex.messeapp.core.business.datasource.appsync.UpdateCalendarEntryWithParticipantsInput
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntry
import de.elmenex.messeapp.core.business.domain.model.appsync.EditableCalendarEntry

internal suspend fun AmplifyClient.sendUpdateCalendarEntry(
    inputCalendarEntry: EditableCalendarEntry,
    topicName: String,
    userPoolName: String
): CalendarEntry {
    // An entry with a null id is rejected here, before any input or request is built.
    val id = inputCalendarEntry.id ?: throw IllegalArgumentException("Calendar entry must have an existing ID.")
    // Location fields stay null when the entry has no location. The unnamed null fills the
    // parameter that sits right after userId.
    val input = UpdateCalendarEntryWithParticipantsInput(
        id = id,
        start = inputCalendarEntry.start.toISO8601String(),
        end = inputCalendarEntry.end.toISO8601String(),
        title = inputCalendarEntry.title,
        description = inputCalendarEntry.description,
        locationName = inputCalendarEntry.location?.name,
        locationActionType = inputCalendarEntry.location?.actionType?.typeName,
        locationActionParam = inputCalendarEntry.location?.actionParam,
        isVirtual = inputCalendarEntry.virtual,
        userId = userProfileHelper.requireUserProfile().requireId,
        null,
        topicName = topicName,
        userPoolName = userPoolName,
        participantIds = inputCalendarEntry.participations.map { it.user.id }
    )
    // The variables are made mutable because addTopic is called on them next.
    val variables = mapOf<String, Any>("input" to input).toMutableMap()
    variables.addTopic()
    val request = SimpleGraphQLRequest<UpdateCalendarEntry>(
        MutationRequest.updateCalendarEntryWithParticipants,
        variables,
        UpdateCalendarEntry::class.java,
        getGsonSerializer(true)
    )

    val response = Amplify.API.mutate(request)
    // validate runs before data is read, so whatever it rejects never reaches the conversion
    // below.
    response.validate()
    return response.data.updateCalendarEntryWithParticipants.toCalendarEntry()
}
