/*
 * Deletes a calendar entry by id via a deleteCalendarEntry mutation and returns the entry from the
 * response. It follows the same steps as the other request builders: wrap the id in an input,
 * extend the variables with addTopic, mutate, validate, then unpack.
 */
package de.elmenex.messeapp.core.business.datasource.appsync.impl

import com.amplifyframework.api.graphql.SimpleGraphQLRequest
import com.amplifyframework.datastore.generated.model.CalendarEntry
import com.amplifyframework.kotlin.core.Amplify
import de.elmenex.messeapp.core.business.datasource.appsync.DeleteCalendarEntryInput
import de.elmenex.messeapp.core.business.datasource.appsync.MutationRequest

internal suspend fun AmplifyClient.deleteCalendarEntryRequest(
    entryId: String,
): CalendarEntry {
    val input = DeleteCalendarEntryInput(id = entryId)

    val document = MutationRequest.deleteCalendarEntry
    val variables = mutableMapOf<String, Any?>("input" to input).also { variables ->
        addTopic(variables)
    }
    val request = SimpleGraphQLRequest<DeleteCalendarEntry>(
        document,
        variables,
        DeleteCalendarEntry::class.java,
        getGsonSerializer(true)
    )
    val response = Amplify.API.mutate(request)
    validate(response)
    // The entry sits under the deleteCalendarEntry field of the wrapper type.
    return response.data.deleteCalendarEntry
}
