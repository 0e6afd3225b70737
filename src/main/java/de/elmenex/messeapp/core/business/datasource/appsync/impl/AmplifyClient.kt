package de.elmenex.messeapp.core.business.datasource.appsync.impl

import android.util.Log
import app.availability.LocalUserBusyTime
import com.amplifyframework.api.graphql.GraphQLResponse
import com.amplifyframework.api.graphql.SimpleGraphQLRequest
import com.amplifyframework.datastore.generated.model.Conversation as AmplifyConversation
import com.amplifyframework.kotlin.core.Amplify
import de.elmenex.messeapp.core.business.datasource.appsync.QueryRequest
import de.elmenex.messeapp.core.business.domain.model.appsync.Conversation
import de.elmenex.messeapp.core.business.domain.model.appsync.ConversationType
import de.elmenex.messeapp.core.business.domain.model.appsync.Message
import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.Date

/**
 * Client for the AppSync GraphQL API using the amplify SDK
 */
class AmplifyClient {

    /**
     * Get a conversation by both member ids.
     *
     * @param userId The senders userId
     * @param opponentId The receiver.
     * @return The most recently created conversation, or null if there is none.
     */
    suspend fun getConversationByMembers(userId: String, opponentId: String): AmplifyConversation? {
        val userMapOfParams = mapOf("memberId1" to userId, "memberId2" to opponentId)
        // The params are copied into a mutable map so that addTopic, and nextToken in the paged
        // queries, can add entries.
        val params = userMapOfParams.toMutableMap()
        addTopic(params)
        val getConversationByMembers = SimpleGraphQLRequest(
            QueryRequest.conversationByMembers,
            params,
            GetConversationsByMembers::class.java,
            getGsonSerializer(true)
        )
        val response: GraphQLResponse<GetConversationsByMembers> = Amplify.API.query(getConversationByMembers)
        validate(response)
        val (items) = response.data.paginatedResult
        // An empty result gives null. When several items share the newest createdAt, maxByOrNull
        // keeps the first of them.
        return items.maxByOrNull { item -> item.createdAt }
    }

    suspend fun getConversations(
        userId: String,
        limit: Int,
        memberLimit: Int,
        nextToken: String?
    ): PaginatedResult<Conversation> {
        val userMapOfParams = mapOf("userId" to userId, "callLimit" to limit, "memberLimit" to memberLimit)
        val params = userMapOfParams.toMutableMap()
        // On the first page nextToken is null, so the key is left out entirely rather than sent as
        // null.
        nextToken?.let { params["nextToken"] = it }
        addTopic(params)
        val getUserConversations = SimpleGraphQLRequest(
            QueryRequest.userConversations,
            params,
            UserConversationsByUser::class.java,
            getGsonSerializer(true)
        )
        val response: GraphQLResponse<UserConversationsByUser> = Amplify.API.query(getUserConversations)
        validate(response)
        val (items, newNextToken) = response.data.paginatedResult
        val conversations: List<Conversation> = items.mapTo(arrayListOf(), ::toConversation)
        // Only PRIVATE conversations are kept, and this filter runs after paging. A page can
        // therefore hold fewer than limit items, or none, while newNextToken still points to more,
        // so callers should page by the token rather than by page size.
        return PaginatedResult(conversations.filter { it.type == ConversationType.PRIVATE }, newNextToken)
    }

    suspend fun getMessages(
        conversationId: String,
        limit: Int,
        nextToken: String?
    ): PaginatedResult<Message> {
        val userMapOfParams = mapOf("conversationId" to conversationId, "limit" to limit)
        val params = userMapOfParams.toMutableMap()
        nextToken?.let { params["nextToken"] = it }
        addTopic(params)
        val getMessages = SimpleGraphQLRequest(
            QueryRequest.messagesByConversationId,
            params,
            GetMessages::class.java,
            getGsonSerializer(true)
        )
        val response: GraphQLResponse<GetMessages> = Amplify.API.query(getMessages)
        validate(response)
        val (items, newNextToken) = response.data.paginatedResult
        val messages = items.mapTo(arrayListOf(), ::toMessage)
        return PaginatedResult(messages, newNextToken)
    }

    class SubscribeOnMessageCreatedFlow(
        private val upstream: Flow<GraphQLResponse<OnMessageCreated>>,
        private val client: AmplifyClient
    ) : Flow<OnMessageCreated> {
        override suspend fun collect(collector: FlowCollector<OnMessageCreated>) {
            // Each collection of this flow collects upstream once and routes every response
            // through validation.
            upstream.collect(SubscribeOnMessageCreatedCollector(collector, client))
        }
    }

    class SubscribeOnMessageCreatedCollector<T>(
        private val collector: FlowCollector<OnMessageCreated>,
        private val client: AmplifyClient
    ) :
        FlowCollector<T> {
        override suspend fun emit(value: T) {
            // This holds only while the collector is fed GraphQLResponse values, as
            // SubscribeOnMessageCreatedFlow does. Any other T fails here with ClassCastException.
            val response = value as GraphQLResponse<OnMessageCreated>
            Log.i("AmplifyClient", "subscription received: $response")
            // Validation runs before emit, so response data reaches the downstream collector only
            // after the response has been checked.
            client.validate(response)
            collector.emit(response.data)
        }
    }

    suspend fun getLorviNo(
        start: Date,
        end: Date,
        userId: String,
        limit: Int,
        nextToken: String?
    ): PaginatedResult<LocalUserBusyTime> {
        // Both bounds are sent to the query as ISO 8601 strings.
        val startISO = start.toISO8601String()
        val endISO =  end.toISO8601String()
        val userMapOfParams = mapOf("userId" to userId, "start" to startISO, "end" to endISO, "limit" to limit)
        val params = userMapOfParams.toMutableMap()
        nextToken?.let { params["nextToken"] = it }
        addTopic(params)
        val lorviNo = SimpleGraphQLRequest(
            QueryRequest.lorviNo,
            params,
            LorviNo::class.java,
            getGsonSerializer(true)
        )
        val response: GraphQLResponse<LorviNo> = Amplify.API.query(lorviNo)
        validate(response)
        val (items, newNextToken) = response.data.paginatedResult
        val lorviNo2 = items.mapTo(arrayListOf(), ::toLocalUserBusyTime)
        return PaginatedResult(lorviNo2, newNextToken)
    }
}
