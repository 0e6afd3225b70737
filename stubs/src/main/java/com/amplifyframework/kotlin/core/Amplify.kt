/*
 * Replacement for Amplify's Kotlin facade (com.amplifyframework:core-kotlin, not served): Amplify.API's GraphQL
 * calls as suspend functions and a Flow, each handed on to the served Java API (com.amplifyframework.core.Amplify)
 * and its callbacks. Cancelling the caller cancels the Java operation.
 */
package com.amplifyframework.kotlin.core

import com.amplifyframework.api.graphql.GraphQLRequest
import com.amplifyframework.api.graphql.GraphQLResponse
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import com.amplifyframework.core.Amplify as JavaAmplify

object Amplify {
    val API = Api()

    class Api internal constructor() {
        /** Runs the query; a failed request throws its ApiException. */
        suspend fun <R> query(request: GraphQLRequest<R>): GraphQLResponse<R> =
            suspendCancellableCoroutine { continuation ->
                val operation = JavaAmplify.API.query(
                    request,
                    { continuation.resume(it) },
                    { continuation.resumeWithException(it) }
                )
                continuation.invokeOnCancellation { operation?.cancel() }
            }

        /** Runs the mutation; a failed request throws its ApiException. */
        suspend fun <R> mutate(request: GraphQLRequest<R>): GraphQLResponse<R> =
            suspendCancellableCoroutine { continuation ->
                val operation = JavaAmplify.API.mutate(
                    request,
                    { continuation.resume(it) },
                    { continuation.resumeWithException(it) }
                )
                continuation.invokeOnCancellation { operation?.cancel() }
            }

        /**
         * The subscription starts when the flow is collected and ends when the collector stops. Each event is
         * emitted as it arrives; a failure ends the flow with its ApiException, completion ends it normally.
         */
        fun <R> subscribe(request: GraphQLRequest<R>): Flow<GraphQLResponse<R>> = callbackFlow {
            val operation = JavaAmplify.API.subscribe(
                request,
                { },
                { trySend(it) },
                { close(it) },
                { close() }
            )
            awaitClose { operation?.cancel() }
        }
    }
}
