/*
 * Loads a user's notifications newest first through a GraphQL query, optionally narrowed to one
 * notification type. It keeps requesting pages, each time passing the cursor from the previous
 * page, until enough items are gathered or no further page exists. It then returns every gathered
 * item together with the last cursor.
 */
package de.elmenex.messeapp.core.business.datasource.appsync.impl

import com.amplifyframework.datastore.generated.model.Notification
import com.amplifyframework.datastore.generated.model.NotificationType
import com.amplifyframework.api.graphql.SimpleGraphQLRequest
import com.amplifyframework.kotlin.core.Amplify
import de.elmenex.messeapp.core.business.datasource.appsync.ModelNotificationFilterInput
import de.elmenex.messeapp.core.business.datasource.appsync.ModelNotificationTypeInput
import de.elmenex.messeapp.core.business.datasource.appsync.QueryRequest
import de.elmenex.messeapp.core.business.datasource.appsync.SortDirection
import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult

suspend fun AmplifyClient.fetchNotifications(
    userId: String,
    limit: Int,
    minLimit: Int,
    nextToken: String?,
    type: NotificationType?,
): PaginatedResult<Notification> {
    // These base variables are shared by every page request, and the sort order is always
    // descending.
    val variables = mutableMapOf<String, Any>(
        "userId" to userId,
        "limit" to limit,
        "sortDirection" to SortDirection.DESC
    )

    // The filter entry is added only for a non-null type, so a null type leaves notifications of
    // every type in the result.
    type?.let {
        variables["filter"] = ModelNotificationFilterInput(
            type = ModelNotificationTypeInput(it)
        )
    }

    val query = QueryRequest.notificationsByUser
    var token = nextToken
    val notifications: MutableList<Notification> = mutableListOf()
    // Keep fetching pages until at least minLimit items are collected or no further page exists
    do {
        // Each pass builds a fresh copy of the base variables and adds nextToken and the topic
        // entry only to that copy. The first pass uses the caller's nextToken, and later passes
        // use the cursor from the page before.
        val request = SimpleGraphQLRequest<GetNotifications>(
            query,
            variables.toMutableMap().apply {
                token?.let { this["nextToken"] = it }
                addTopic(this)
            },
            GetNotifications::class.java,
            getGsonSerializer(false)
        )
        val response = Amplify.API.query(request)
        validate(response)
        val result = response.data.paginatedResult
        notifications.addAll(result.items)
        // This cursor drives the loop condition and is also the token returned. The loop always
        // sends at least one request. Example: with limit 20, minLimit 30 and full pages, the list
        // holds 20 items, then 40, so 40 are returned. A minLimit of zero or less stops after one
        // page.
        token = result.nextToken
    } while (notifications.size < minLimit && token != null)

    return PaginatedResult(items = notifications, nextToken = token)
}
