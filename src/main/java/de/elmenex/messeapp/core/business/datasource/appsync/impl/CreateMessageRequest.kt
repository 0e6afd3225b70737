/*
 * Sends a createMessage GraphQL mutation through Amplify and returns the created entry converted
 * to the domain Message. The input carries the current topic key, the variables map is extended by
 * addTopic, and the response is validated before its data is read.
 */
package de.elmenex.messeapp.core.business.datasource.appsync.impl

import com.amplifyframework.api.graphql.SimpleGraphQLRequest
import com.amplifyframework.kotlin.core.Amplify
import de.elmenex.messeapp.core.business.datasource.appsync.CreateMessageInput
import de.elmenex.messeapp.core.business.datasource.appsync.MutationRequest
import de.elmenex.messeapp.core.business.domain.model.appsync.Message

internal suspend fun AmplifyClient.createMessageRequest(
    authorId: String,
    conversationId: String,
    content: String
): Message {
    val topicId = topicManager.requireCurrent().key
    val input = CreateMessageInput(
        authorId = authorId,
        conversationId = conversationId,
        content = content,
        topicId = topicId,
    )

    val document = MutationRequest.createMessage
    val variables = mutableMapOf<String, Any?>("input" to input).also { variables ->
        addTopic(variables)
    }
    val serializer = getGsonSerializer(true)
    val request = SimpleGraphQLRequest<CreateMessage>(document, variables, CreateMessage::class.java, serializer)
    val response = Amplify.API.mutate(request)
    validate(response)
    // The response wraps the entry under createMessage, and toMessage maps it to the domain model.
    return response.data.createMessage.toMessage()
}
