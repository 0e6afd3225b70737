/*
 * Adapts raw subscription values: each is cast to GraphQLResponse, logged, validated by the
 * client, and its data emitted downstream; SubscriptionMapFlow collects its upstream through it.
 */
package de.elmenex.messeapp.core.business.datasource.appsync.impl

import android.util.Log
import com.amplifyframework.api.graphql.GraphQLResponse
import kotlinx.coroutines.flow.FlowCollector

class SubscriptionMapCollector<T>(
    private val downstream: FlowCollector<T>,
    private val client: AmplifyClient
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // The cast checks only the raw type, so a value that is not a GraphQLResponse throws
        // ClassCastException.
        @Suppress("UNCHECKED_CAST")
        val graphQLResponse = value as GraphQLResponse<T>
        Log.i("AmplifyClient", "subscription received: $graphQLResponse")
        client.validate(graphQLResponse)
        downstream.emit(graphQLResponse.data)
    }
}
