/*
 * Marks a notification as read or unread through a GraphQL mutation and returns the updated
 * Notification from the response. It follows the same input, addTopic, mutate and validate
 * sequence as the other update calls.
 */
package de.elmenex.messeapp.core.business.datasource.appsync.impl

import com.amplifyframework.api.graphql.SimpleGraphQLRequest
import com.amplifyframework.datastore.generated.model.Notification
import com.amplifyframework.kotlin.core.Amplify
import de.elmenex.messeapp.core.business.datasource.appsync.MutationRequest
import de.elmenex.messeapp.core.business.datasource.appsync.UpdateNotificationInput

internal suspend fun AmplifyClient.sendUpdateNotificationReadStatus(
    notificationId: String,
    isRead: Boolean
): Notification {
    val input = UpdateNotificationInput(
        id = notificationId,
        read = isRead
    )
    val variables = mapOf<String, Any>("input" to input).toMutableMap()
    variables.addTopic()
    // Unlike the calendar updates, this request is built with getGsonSerializer(false).
    val request = SimpleGraphQLRequest<UpdateNotification>(
        MutationRequest.updateNotification,
        variables,
        UpdateNotification::class.java,
        getGsonSerializer(false)
    )

    val response = Amplify.API.mutate(request)
    response.validate()
    return response.data.updateNotification
}
