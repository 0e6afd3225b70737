/*
 * Links a user to a conversation, with its mute flag, through a createUserConversation mutation
 * and returns the resulting UserConversation. Unlike createMessageRequest, the input itself
 * carries no topic id, so the variables get only what addTopic adds beside the input.
 */
package de.elmenex.messeapp.core.business.datasource.appsync.impl

import com.amplifyframework.api.graphql.SimpleGraphQLRequest
import com.amplifyframework.datastore.generated.model.UserConversation
import com.amplifyframework.kotlin.core.Amplify
import de.elmenex.messeapp.core.business.datasource.appsync.CreateUserConversationInput
import de.elmenex.messeapp.core.business.datasource.appsync.MutationRequest

internal suspend fun AmplifyClient.createUserConversationRequest(
    userId: String,
    conversationId: String,
    isMuted: Boolean,
): UserConversation {
    val input = CreateUserConversationInput(
        userId = userId,
        conversationId = conversationId,
        isMuted = isMuted,
    )

    val document = MutationRequest.createUserConversation
    val variables = mutableMapOf<String, Any?>("input" to input).also { variables ->
        addTopic(variables)
    }
    val request = SimpleGraphQLRequest<UserConversation>(
        document,
        variables,
        UserConversation::class.java,
        getGsonSerializer(true)
    )
    val response = Amplify.API.mutate(request)
    validate(response)
    // Here the response data is deserialized straight into UserConversation, with no wrapper
    // object to unpack.
    return response.data
}
