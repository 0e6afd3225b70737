/*
 * Implements AppSyncClient by sending GraphQL queries, mutations and subscriptions through the
 * Amplify API and turning the generated model objects into domain objects. Public suspend methods
 * switch to Dispatchers.IO and hand off to the …Io methods or to request builders. Each request
 * built here gets a "topic" entry from addTopic, is sent with a GsonVariablesSerializer, and
 * passes through validate, which throws IOException on GraphQL errors. init must run before any
 * request, because it registers the API plugin and configures Amplify. The top-level converters
 * after the class parse response strings into Dates with one shared pattern and map generated
 * enums and models onto their domain counterparts.
 */
package de.elmenex.messeapp.core.business.datasource.appsync.impl

import dagger.hilt.android.qualifiers.ApplicationContext
import android.util.Log
import app.availability.LocalUserBusyTime
import com.amplifyframework.api.graphql.GraphQLResponse
import com.amplifyframework.api.graphql.SimpleGraphQLRequest
import com.amplifyframework.datastore.generated.model.Conversation as AmplifyConversation
import com.amplifyframework.kotlin.core.Amplify
import de.elmenex.messeapp.core.business.datasource.appsync.QueryRequest
import de.elmenex.messeapp.core.business.domain.model.appsync.Conversation
import de.elmenex.messeapp.core.business.domain.model.appsync.Message
import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.Date
import android.content.Context
import match.backend.UserProfileStore
import com.amplifyframework.api.aws.AWSApiPlugin
import com.amplifyframework.api.aws.ApiAuthProviders
import com.amplifyframework.api.aws.GsonVariablesSerializer
import com.amplifyframework.core.AmplifyConfiguration
import com.amplifyframework.datastore.generated.model.ConversationType
import com.amplifyframework.datastore.generated.model.Notification
import com.amplifyframework.datastore.generated.model.NotificationType
import com.google.gson.GsonBuilder
import app.coroutines.createScope
import de.elmenex.messeapp.core.business.datasource.appsync.AppSyncClient
import de.elmenex.messeapp.core.business.datasource.appsync.CalendarEntryStartTimeFilter
import de.elmenex.messeapp.core.business.datasource.appsync.CreateCalendarEntryWithParticipantsInput
import de.elmenex.messeapp.core.business.datasource.appsync.CreateConversationInput
import de.elmenex.messeapp.core.business.datasource.appsync.MutationRequest
import de.elmenex.messeapp.core.business.datasource.appsync.SortDirection
import de.elmenex.messeapp.core.business.datasource.appsync.SubscriptionRequest
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntry
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryParticipationStatus
import de.elmenex.messeapp.core.business.domain.model.appsync.EditableCalendarEntry
import de.elmenex.messeapp.core.business.domain.model.appsync.UserCalendarEntryParticipation
import app.extensions.isNotNullOrBlank
import security.keystore.KeystoreHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import app.res.OnboardingConfig
import app.res.TopicManager
import okio.ByteString.Companion.encodeUtf8
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import com.amplifyframework.datastore.generated.model.CalendarEntry as AmplifyCalendarEntry
import com.amplifyframework.datastore.generated.model.CalendarEntryParticipation
import com.amplifyframework.datastore.generated.model.CalendarEntryParticipationStatus as AmplifyCalendarEntryParticipationStatus
import com.amplifyframework.datastore.generated.model.User
import com.amplifyframework.datastore.generated.model.UserConversation
import de.elmenex.messeapp.core.business.domain.model.appsync.Location
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntry as DomainCalendarEntry
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryParticipation as DomainCalendarEntryParticipation
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryParticipationStatus as DomainCalendarEntryParticipationStatus
import de.elmenex.messeapp.core.business.domain.model.appsync.Conversation as DomainConversation
import de.elmenex.messeapp.core.business.domain.model.appsync.ConversationType as DomainConversationType
import de.elmenex.messeapp.core.business.domain.model.appsync.User as DomainUser
import de.elmenex.messeapp.core.business.domain.model.appsync.UserCalendarEntryParticipation as DomainUserCalendarEntryParticipation
import de.elmenex.messeapp.core.tools.ActionType
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Client for the AppSync GraphQL API using the amplify SDK
 *
 * The Amplify implementation of the AppSync Client
 */
@Singleton
class AmplifyClient @Inject constructor(
    private val amplifyConfiguration: AmplifyConfiguration,
    @ApplicationContext private val appContext: Context,
    internal val topicManager: TopicManager,
    private val appSettings: OnboardingConfig,
    internal val userProfileHelper: UserProfileStore
) : AppSyncClient, CoroutineScope by createScope("AmplifyClient") {

    /**
     * Get a conversation by both member ids.
     *
     * @param userId The senders userId
     * @param opponentId The receiver.
     * @return The most recently created conversation, or null if there is none.
     */
    suspend fun getConversationByMembersIo(userId: String, opponentId: String): AmplifyConversation? {
        // Variables start as an immutable map and are copied into a mutable one so addTopic can
        // add its "topic" entry; the other …Io methods follow the same pattern.
        val userMapOfParams = mapOf<String, Any>("memberId1" to userId, "memberId2" to opponentId)
        val params = userMapOfParams.toMutableMap()
        addTopic(params)
        val getConversationByMembers = SimpleGraphQLRequest<GetConversationsByMembers>(
            QueryRequest.conversationByMembers,
            params,
            GetConversationsByMembers::class.java,
            getGsonSerializer(true)
        )
        // The Amplify Kotlin API suspends until the response arrives, and validate throws before
        // data is read, so data is only taken from responses without errors.
        val response: GraphQLResponse<GetConversationsByMembers> = Amplify.API.query(getConversationByMembers)
        validate(response)
        val (items) = response.data.paginatedResult
        // When several conversations match the pair, the one with the greatest createdAt wins; an
        // empty result gives null, which getConversation and getOrCreateConversation treat as no
        // conversation yet.
        return items.maxByOrNull { item -> item.createdAt }
    }

    suspend fun getConversationsIo(
        userId: String,
        limit: Int,
        memberLimit: Int,
        nextToken: String?
    ): PaginatedResult<Conversation> {
        val userMapOfParams = mapOf<String, Any>("userId" to userId, "callLimit" to limit, "memberLimit" to memberLimit)
        val params = userMapOfParams.toMutableMap()
        // A token is only sent when present, so a null nextToken asks for the first page.
        nextToken?.let { params["nextToken"] = it }
        addTopic(params)
        val getUserConversations = SimpleGraphQLRequest<UserConversationsByUser>(
            QueryRequest.userConversations,
            params,
            UserConversationsByUser::class.java,
            getGsonSerializer(true)
        )
        val response: GraphQLResponse<UserConversationsByUser> = Amplify.API.query(getUserConversations)
        validate(response)
        val (items, newNextToken) = response.data.paginatedResult
        val conversations: List<Conversation> = items.mapTo(arrayListOf(), ::toConversation)
        // Only PRIVATE conversations are kept, and the filter runs after paging, so a page can
        // hold fewer than limit items, or none, while newNextToken still points to more results.
        return PaginatedResult(conversations.filter { it.type == DomainConversationType.PRIVATE }, newNextToken)
    }

    suspend fun getMessagesIo(
        conversationId: String,
        limit: Int,
        nextToken: String?
    ): PaginatedResult<Message> {
        val userMapOfParams = mapOf<String, Any>("conversationId" to conversationId, "limit" to limit)
        val params = userMapOfParams.toMutableMap()
        nextToken?.let { params["nextToken"] = it }
        addTopic(params)
        val getMessages = SimpleGraphQLRequest<GetMessages>(
            QueryRequest.messagesByConversationId,
            params,
            GetMessages::class.java,
            getGsonSerializer(true)
        )
        val response: GraphQLResponse<GetMessages> = Amplify.API.query(getMessages)
        validate(response)
        val (items, newNextToken) = response.data.paginatedResult
        // Each createdAt string goes through toDate, so an unparseable timestamp becomes the
        // current time and does not fail the page.
        val messages = items.mapTo(arrayListOf(), AmplifyMessage::toMessage)
        return PaginatedResult(messages, newNextToken)
    }

    /**
     * Nothing is subscribed until collect is called; collect then passes every upstream response
     * through SubscribeOnMessageCreatedCollector to the downstream collector.
     */
    class SubscribeOnMessageCreatedFlow(
        private val upstream: Flow<GraphQLResponse<OnMessageCreated>>,
        private val client: AmplifyClient
    ) : Flow<OnMessageCreated> {
        override suspend fun collect(collector: FlowCollector<OnMessageCreated>) {
            upstream.collect(SubscribeOnMessageCreatedCollector(collector, client))
        }
    }

    /**
     * The type parameter T is not tied to the response type, so the cast in emit is unchecked.
     */
    class SubscribeOnMessageCreatedCollector<T>(
        private val collector: FlowCollector<OnMessageCreated>,
        private val client: AmplifyClient
    ) :
        FlowCollector<T> {
        /**
         * Each value is logged, then validated, so a response carrying errors throws IOException
         * out of collect and ends collection instead of emitting data.
         */
        override suspend fun emit(value: T) {
            val response = value as GraphQLResponse<OnMessageCreated>
            Log.i("AmplifyClient", "subscription received: $response")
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
        // Both bounds use the shared appSyncDateFormat and are sent with a numeric offset in the
        // JVM default zone.
        val startISO = start.toISO8601String()
        val endISO =  end.toISO8601String()
        val userMapOfParams = mapOf<String, Any>("userId" to userId, "start" to startISO, "end" to endISO, "limit" to limit)
        val params = userMapOfParams.toMutableMap()
        nextToken?.let { params["nextToken"] = it }
        addTopic(params)
        val lorviNo = SimpleGraphQLRequest<LorviNo>(
            QueryRequest.lorviNo,
            params,
            LorviNo::class.java,
            getGsonSerializer(true)
        )
        val response: GraphQLResponse<LorviNo> = Amplify.API.query(lorviNo)
        validate(response)
        val (items, newNextToken) = response.data.paginatedResult
        // Busy times are converted by toLocalUserBusyTime, which parses start and end through
        // toDate.
        val busyTimes = items.mapTo(arrayListOf(), AmplifyLorviNo::toLocalUserBusyTime)
        return PaginatedResult(busyTimes, newNextToken)
    }

    companion object {
        private const val TAG = "AmplifyClient"
    }

    /**
     * Adds topic to queries
     */
    internal val addTopic: MutableMap<String, in Any>.() -> Unit = {
        this["topic"] = topicManager.requireCurrent().key
    }

    /**
     * With true, GsonVariablesSerializer is built with its no-argument constructor; with false, it
     * is given a Gson from a bare GsonBuilder. createCalendarEntry is the caller in this class
     * that passes false.
     */
    internal fun getGsonSerializer(useDefaultVariablesSerializer: Boolean): GsonVariablesSerializer {
        return if (useDefaultVariablesSerializer) {
            GsonVariablesSerializer()
        } else {
            GsonVariablesSerializer(GsonBuilder().create())
        }
    }

    /**
     * Every request path uses this check. A response with errors logs each one and throws
     * IOException. A response without errors passes through unchanged, even when its data is null.
     */
    internal val validate: GraphQLResponse<*>.() -> Unit = {
        if (hasErrors()) {
            Log.e(TAG, "GraphQL request error")
            errors.forEach { Log.e(TAG, it.toString()) }
            throw IOException("GraphQL request error")
        }
    }

    /**
     * Registers an AWSApiPlugin whose function auth provider returns
     * KeystoreHelper.get("jwt_app_device") for each request, then configures Amplify with the
     * injected configuration and application context.
     */
    override fun init() {
        val apiProviders = ApiAuthProviders.builder()
            .functionAuthProvider { KeystoreHelper.get("jwt_app_device") }
            .build()

        // Amplify builds the realtime URL from the endpoint's host alone (wss, port 443): an endpoint on a port of
        // its own keeps its scheme and port for the subscriptions' connection too.
        val apis = amplifyConfiguration.forCategoryType(com.amplifyframework.core.category.CategoryType.API).getPluginConfig("awsAPIPlugin")
        // The first key of the awsAPIPlugin configuration is taken as the API name; if no API is
        // configured, keys().next() throws NoSuchElementException.
        val apiName = apis.keys().next()
        // toHttpUrl throws IllegalArgumentException if the endpoint is not a valid http or https
        // URL.
        val endpoint = apis.getJSONObject(apiName).getString("endpoint").toHttpUrl()
        // For an https endpoint on port 8443, defaultPort gives 443, so every WebSocket upgrade
        // request is rewritten to https and port 8443. On port 443 no interceptor is added.
        val apiPlugin = AWSApiPlugin.builder()
            .apiAuthProviders(apiProviders)
            .configureWebSocketUpgradeClient(apiName) { client ->
                if (endpoint.port != HttpUrl.defaultPort(endpoint.scheme)) client.addInterceptor { chain ->
                    chain.proceed(chain.request().newBuilder().url(chain.request().url.newBuilder().scheme(endpoint.scheme).port(endpoint.port).build()).build())
                }
            }
            .build()

        // The plugin is added before configure, so Amplify configures it along with the rest of
        // the API category.
        com.amplifyframework.core.Amplify.addPlugin(apiPlugin)
        com.amplifyframework.core.Amplify.configure(amplifyConfiguration, appContext)
    }

    /**
     * Arguments are passed on in senderId, conversationId order, which differs from this method's
     * own parameter order.
     */
    override suspend fun createMessage(conversationId: String, senderId: String, content: String): Message =
        withContext(Dispatchers.IO) {
            createMessageRequest(
                senderId, conversationId, content
            )
        }

    override suspend fun getMessages(
        conversationId: String,
        limit: Int,
        nextToken: String?
    ): PaginatedResult<Message> = withContext(Dispatchers.IO) {
        getMessagesIo(conversationId, limit, nextToken)
    }

    /**
     * The reified R lets R::class.java be passed to Amplify for deserializing; the variables are
     * copied before addTopic, so the caller's map is left unchanged.
     */
    private suspend inline fun <reified R> doGraphQLMutation(
        mutation: String,
        variables: Map<String, Any>,
        useDefaultVariablesSerializer: Boolean = true
    ): R {
        val request = SimpleGraphQLRequest<R>(
            mutation,
            variables.toMutableMap().apply { addTopic() },
            R::class.java,
            getGsonSerializer(useDefaultVariablesSerializer)
        )

        return Amplify.API.mutate(request)
            .also { it.validate() }
            .data
    }

    /**
     * Fetches one page. T is the response wrapper and R the item type, and the page is taken from
     * T's paginatedResult after validation.
     */
    private suspend inline fun <reified T : HasPaginatedResult<R>, R> doGraphQLQuery(
        query: String,
        variables: Map<String, Any>,
        nextToken: String?,
        useDefaultVariablesSerializer: Boolean = true
    ): PaginatedResult<R> {
        val queryVariables = variables.toMutableMap().apply {
            nextToken?.also { this["nextToken"] = it }
            addTopic()
        }

        val request = SimpleGraphQLRequest<T>(
            query,
            queryVariables,
            T::class.java,
            getGsonSerializer(useDefaultVariablesSerializer)
        )

        return Amplify.API.query(request)
            .also { it.validate() }
            .data
            .paginatedResult
    }

    /**
     * Keeps fetching while fewer than limit items have been collected and a token remains. With
     * limit 20 and pages of 8, it makes three requests and returns 24 items with the third page's
     * token. The result can therefore exceed limit, and at least one request is made even when
     * limit is 0.
     */
    private suspend inline fun <reified T : HasPaginatedResult<R>, R> doGraphQLQueryWithMinLimit(
        query: String,
        variables: Map<String, Any>,
        limit: Int,
        nextToken: String?,
        useDefaultVariablesSerializer: Boolean = true
    ): PaginatedResult<R> {
        val results = mutableListOf<R>()
        var internalNextToken: String? = nextToken
        do {
            val queryVariables = variables.toMutableMap().apply {
                // Each pass rebuilds the variables from the caller's map, so only the newest token
                // is sent.
                internalNextToken?.also { this["nextToken"] = it }
                addTopic()
            }

            val request = SimpleGraphQLRequest<T>(
                query,
                queryVariables,
                T::class.java,
                getGsonSerializer(useDefaultVariablesSerializer)
            )

            val paginatedResult = Amplify.API.query(request)
                .also { it.validate() }
                .data
                .paginatedResult

            results.addAll(paginatedResult.items)
            internalNextToken = paginatedResult.nextToken
        } while (results.size < limit && internalNextToken != null)

        return PaginatedResult(results, internalNextToken)
    }

    /**
     * Each response is validated inside the returned flow, so GraphQL errors reach the collector
     * as IOException, not as data.
     */
    private suspend inline fun <reified R> doGraphQLSubscription(
        subscription: String,
        variables: Map<String, Any>,
        useDefaultVariablesSerializer: Boolean = true
    ): Flow<R> {
        val request = SimpleGraphQLRequest<R>(
            subscription,
            variables.toMutableMap().apply { addTopic() },
            R::class.java,
            getGsonSerializer(useDefaultVariablesSerializer)
        )

        val flow: Flow<GraphQLResponse<R>> = Amplify.API.subscribe(request)

        return flow.map { response ->
            response.validate()
            response.data
        }
    }

    /**
     * minLimit defaults to limit. The work is passed on Dispatchers.IO to the five-argument
     * fetchNotifications, with arguments in userId, limit, minLimit, nextToken, type order.
     */
    suspend fun fetchNotifications(
        userId: String,
        type: NotificationType? = null,
        limit: Int,
        nextToken: String?,
        minLimit: Int = limit
    ): PaginatedResult<Notification> = withContext(Dispatchers.IO) {
        fetchNotifications(
            userId, limit, minLimit, nextToken, type
        )
    }

    /**
     * Returns the raw Amplify conversation; getConversation maps it.
     */
    private suspend fun getConversationByMembers(userId: String, otherUserId: String) = withContext(Dispatchers.IO) {
        getConversationByMembersIo(
            userId, otherUserId
        )
    }

    /**
     * getOrCreateConversation calls this once for each member of a new conversation.
     */
    private suspend fun createUserConversation(userId: String, conversationId: String, isMuted: Boolean) =
        withContext(Dispatchers.IO) {
            createUserConversationRequest(
                userId, conversationId, isMuted
            )
        }

    override suspend fun getOrCreateConversation(userId: String, otherUserId: String, isMuted: Boolean) =
        withContext(Dispatchers.IO) {
            // If a conversation already exists for the pair and userId is among its members, it is
            // returned as is and no records are created.
            val conversation = getConversation(userId, otherUserId)
            if (conversation != null) return@withContext conversation

            // Sorting before joining gives the same string, and so the same SHA-256 hex, whichever
            // user makes the call: ids "b" and "a" both join to "ab".
            val users = listOf(userId, otherUserId).sorted().joinToString("")
            val hashedUsers = users.encodeUtf8().sha256().hex()

            // organizationId is set to the calling user's id.
            val input = CreateConversationInput(
                organizationId = userId,
                type = ConversationType.PRIVATE,
                members = hashedUsers
            )

            val request = SimpleGraphQLRequest<CreateConversation>(
                MutationRequest.createConversation,
                mapOf<String, Any>("input" to input).toMutableMap().apply { addTopic() },
                CreateConversation::class.java,
                getGsonSerializer(true)
            )

            val result = Amplify.API.mutate(request).also {
                it.validate()
            }.data

            // The caller's membership uses isMuted, while the other user's is always created
            // unmuted. The returned conversation is built from the caller's membership, so its
            // isMuted is the caller's.
            val userConversation = createUserConversation(userId, result.createConversation.id, isMuted)

            createUserConversation(otherUserId, result.createConversation.id, false)
            toConversation(result.createConversation, userConversation)
        }

    /**
     * minLimit is passed on as getConversationsIo's memberLimit parameter.
     */
    override suspend fun getConversations(userId: String, limit: Int, minLimit: Int, nextToken: String?) =
        withContext(Dispatchers.IO) {
            getConversationsIo(
                userId, limit, minLimit, nextToken
            )
        }

    /**
     * Null when no conversation matches the pair, or when userId is not among its members' user
     * ids; otherwise the conversation is mapped with that user's membership record.
     */
    override suspend fun getConversation(userId: String, otherUserId: String) = withContext(Dispatchers.IO) {
        val conversation = getConversationByMembers(userId, otherUserId)
            ?: return@withContext null

        return@withContext conversation.members.items.find { it.user.id == userId }
            ?.let { toConversation(conversation, it) }
    }

    /**
     * The request is built inline, not through doGraphQLSubscription. Responses with errors throw
     * IOException during collection, and each payload's onMessageCreated is mapped with toMessage.
     */
    override suspend fun subscribeOnMessageCreated(conversationId: String): Flow<Message> {
        Log.i(TAG, "subscribing to messages from conversation '$conversationId'")
        return Amplify.API.subscribe(
            SimpleGraphQLRequest<OnMessageCreated>(
                SubscriptionRequest.onMessageCreated,
                mapOf<String, Any>("conversationId" to conversationId).toMutableMap().apply { addTopic() },
                OnMessageCreated::class.java,
                getGsonSerializer(true)
            )
        ).map { response ->
            response.validate()
            response.data
        }.map { it.onMessageCreated.toMessage() }
    }

    /**
     * The arguments are reordered for the getLorviNo overload that takes start first.
     */
    override suspend fun getLorviNo(
        userId: String,
        start: Date,
        end: Date,
        limit: Int,
        nextToken: String?
    ): PaginatedResult<LocalUserBusyTime> = withContext(Dispatchers.IO) {
        getLorviNo(
            start, end, userId, limit, nextToken
        )
    }

    /**
     * Topic and tagline are read before switching to Dispatchers.IO, and the tagline value is sent
     * as userPoolName.
     */
    override suspend fun createCalendarEntry(entry: EditableCalendarEntry): CalendarEntry {
        val topic = topicManager.requireCurrent().key
        val userPoolId = appSettings.tagline

        return withContext(Dispatchers.IO) {
            // The current user becomes the entry's userId and is left out of participantIds, so
            // the creator is not also listed as a participant.
            val currentId = userProfileHelper.requireUserProfile().requireId
            // A null or blank title throws IllegalArgumentException before any request is sent.
            // status is REQUESTED only when organizationId is set, and null otherwise.
            val input = CreateCalendarEntryWithParticipantsInput(
                id = null,
                start = entry.start.toISO8601String(),
                end = entry.end.toISO8601String(),
                title = entry.title?.takeIf { it.isNotNullOrBlank() } ?: throw IllegalArgumentException(),
                description = entry.description,
                locationName = entry.location?.name,
                locationActionType = entry.location?.actionType?.typeName,
                locationActionParam = entry.location?.actionParam,
                isVirtual = entry.virtual,
                userId = currentId,
                participantIds = entry.participations.filter { it.user.id != currentId }.map { it.user.id },
                organizationId = entry.organizationId,
                status = if (entry.organizationId != null) CalendarEntryParticipationStatus.REQUESTED else null,
                topicName = topic,
                userPoolName = userPoolId
            )
            // The topic is sent twice: as topicName inside the input and as the top-level "topic"
            // variable added by addTopic.
            val request = SimpleGraphQLRequest<CreateCalendarEntry>(
                MutationRequest.createCalendarEntry,
                mapOf<String, Any>("input" to input).toMutableMap().apply { addTopic() },
                CreateCalendarEntry::class.java,
                getGsonSerializer(false)
            )

            // The created entry, participants included, is mapped through toCalendarEntry.
            Amplify.API.mutate(request)
                .also { it.validate() }
                .data
                .createCalendarEntryWithParticipants
                .toCalendarEntry()
        }
    }

    /**
     * Does the same topic and tagline lookup as createCalendarEntry before switching dispatcher;
     * sendUpdateCalendarEntry builds and sends the request.
     */
    override suspend fun updateCalendarEntry(entry: EditableCalendarEntry): CalendarEntry {
        val topic = topicManager.requireCurrent().key
        val userPoolId = appSettings.tagline

        return withContext(Dispatchers.IO) {
            sendUpdateCalendarEntry(entry, topic, userPoolId)
        }
    }

    /**
     * Arguments are reordered for the five-argument getCalendarEntryParticipations that takes
     * limit second.
     */
    override suspend fun getCalendarEntryParticipations(
        userId: String,
        calendarEntryStartTime: CalendarEntryStartTimeFilter,
        calendarEntryStartTimeSort: SortDirection,
        limit: Int,
        nextToken: String?
    ): PaginatedResult<UserCalendarEntryParticipation> = withContext(Dispatchers.IO) {
        getCalendarEntryParticipations(
            userId,
            limit,
            calendarEntryStartTimeSort,
            nextToken,
            calendarEntryStartTime
        )
    }

    /**
     * Same reordering as getCalendarEntryParticipations, with status passed second.
     */
    override suspend fun getCalendarEntryParticipationsByStatus(
        userId: String,
        status: CalendarEntryParticipationStatus,
        calendarEntryStartTime: CalendarEntryStartTimeFilter,
        calendarEntryStartTimeSort: SortDirection,
        limit: Int,
        nextToken: String?
    ): PaginatedResult<UserCalendarEntryParticipation> = withContext(Dispatchers.IO) {
        getCalendarEntryParticipationsByStatus(
            userId,
            status,
            limit,
            calendarEntryStartTimeSort,
            nextToken,
            calendarEntryStartTime
        )
    }

    /**
     * sendUpdateCalendarEntryParticipationStatus is called on Dispatchers.IO with the arguments
     * unchanged.
     */
    override suspend fun updateCalendarEntryParticipationStatus(
        participation: UserCalendarEntryParticipation,
        status: CalendarEntryParticipationStatus,
        comment: String?
    ): UserCalendarEntryParticipation = withContext(Dispatchers.IO) {
        sendUpdateCalendarEntryParticipationStatus(
            participation,
            status,
            comment
        )
    }

    /**
     * The declared Unit type makes this return nothing, whatever deleteCalendarEntryRequest
     * returns.
     */
    override suspend fun deleteCalendarEntry(calendarEntryId: String): Unit = withContext(Dispatchers.IO) {
        deleteCalendarEntryRequest(
            calendarEntryId
        )
    }

    /**
     * Returns nothing; a failure inside sendUpdateNotificationReadStatus reaches the caller as an
     * exception.
     */
    suspend fun updateNotificationReadStatus(notificationId: String, isRead: Boolean) {
        withContext(Dispatchers.IO) {
            sendUpdateNotificationReadStatus(
                notificationId,
                isRead
            )
        }
    }
}

/**
 * Parsing and formatting share this pattern; formatted output carries a numeric offset such as
 * +0100, never "Z", in the JVM default zone. Parsed input must include milliseconds. Each use gets
 * its own formatter, as SimpleDateFormat is not thread-safe and requests run on the IO dispatcher.
 */
private val appSyncDateFormat get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.ENGLISH)

/**
 * Here members and mostRecentMessageCreatedAt may be null, falling back to an empty list and null.
 * isMuted comes from the membership record and defaults to false.
 */
internal fun toConversation(
    conversation: AmplifyConversation,
    userConversation: UserConversation,
): DomainConversation =
    DomainConversation(
        id = conversation.id,
        type = conversation.type.toConversationType(),
        name = conversation.name,
        mostRecentMessage = conversation.mostRecentMessage,
        mostRecentMessageCreatedAt = conversation.mostRecentMessageCreatedAt?.toDate(),
        isMuted = userConversation.isMuted ?: false,
        members = conversation.members?.items?.map { it.user.toUser() } ?: emptyList(),
    )

/**
 * Unlike the two-argument version, this dereferences the conversation, its members and the
 * membership's mostRecentMessageCreatedAt without null checks, and takes the timestamp from the
 * membership, not the conversation.
 */
internal fun toConversation(userConversation: UserConversation): DomainConversation =
    DomainConversation(
        id = userConversation.conversation.id,
        type = userConversation.conversation.type.toConversationType(),
        name = userConversation.conversation.name,
        mostRecentMessage = userConversation.conversation.mostRecentMessage,
        mostRecentMessageCreatedAt = userConversation.mostRecentMessageCreatedAt.toDate(),
        isMuted = userConversation.isMuted ?: false,
        members = userConversation.conversation.members.items.map { it.user.toUser() },
    )

/**
 * Location is built only when locationName is non-blank; whatever ActionType.fromType returns for
 * locationActionType is used as the action type.
 */
internal fun AmplifyCalendarEntry.toCalendarEntry(): DomainCalendarEntry {
    val domainCalendarEntry = DomainCalendarEntry(
        id = id,
        title = title,
        description = description,
        virtual = isVirtual ?: false,
        location = locationName?.takeIf { it.isNotBlank() }?.let {
            Location(
                name = locationName,
                actionType = ActionType.fromType(locationActionType),
                actionParam = locationActionParam,
            )
        },
        start = start.toDate(),
        end = end.toDate(),
        organizer = user.toUser(),
        organizationId = organizationId,
    )
    // Participations are set after construction. Each participant needs a status and a user in the
    // response, or toCalendarEntryParticipation throws IllegalStateException.
    domainCalendarEntry.participations = participants.items.map { it.toCalendarEntryParticipation() }
    return domainCalendarEntry
}

/**
 * Values from the response come first. The provided defaults are used only when the response lacks
 * status or user, and if both are missing an IllegalStateException is thrown.
 */
internal fun CalendarEntryParticipation.toCalendarEntryParticipation(
    providedStatus: DomainCalendarEntryParticipationStatus? = null,
    providedUser: DomainUser? = null,
): DomainCalendarEntryParticipation = DomainCalendarEntryParticipation(
    id = id,
    status = status?.toCalendarEntryParticipationStatus()
        ?: providedStatus
        ?: throw IllegalStateException(),
    user = user?.toUser()
        ?: providedUser
        ?: throw IllegalStateException(),
)

/**
 * Follows the same order as toCalendarEntryParticipation and adds the calendar entry: a nested
 * entry in the response is mapped and takes precedence over the argument. error() throws
 * IllegalStateException with a message naming the missing part.
 */
internal fun CalendarEntryParticipation.toUserCalendarEntryParticipation(
    calendarEntry: DomainCalendarEntry? = null,
    providedStatus: DomainCalendarEntryParticipationStatus? = null,
    providedUser: DomainUser? = null,
): DomainUserCalendarEntryParticipation = DomainUserCalendarEntryParticipation(
    calendarEntry = this.calendarEntry?.toCalendarEntry()
        ?: calendarEntry
        ?: error("CalendarEntry is missing in response"),
    id = id,
    status = status?.toCalendarEntryParticipationStatus()
        ?: providedStatus
        ?: error("CalendarEntryParticipationStatus is missing in response"),
    user = user?.toUser()
        ?: providedUser
        ?: error("User is missing in response"),
)

/**
 * The IllegalStateException thrown for a missing part becomes null; any other exception still
 * propagates.
 */
internal fun CalendarEntryParticipation.toUserCalendarEntryParticipationOrNull(
    calendarEntry: DomainCalendarEntry? = null,
    providedStatus: DomainCalendarEntryParticipationStatus? = null,
    providedUser: DomainUser? = null,
): DomainUserCalendarEntryParticipation? = try {
    toUserCalendarEntryParticipation(calendarEntry, providedStatus, providedUser)
} catch (ignore: IllegalStateException) {
    null
}

/**
 * The when has no else branch, so a new generated status constant fails to compile until it is
 * mapped here.
 */
private fun AmplifyCalendarEntryParticipationStatus.toCalendarEntryParticipationStatus(): DomainCalendarEntryParticipationStatus =
    when (this) {
        AmplifyCalendarEntryParticipationStatus.REQUESTED -> DomainCalendarEntryParticipationStatus.REQUESTED
        AmplifyCalendarEntryParticipationStatus.ACCEPTED -> DomainCalendarEntryParticipationStatus.ACCEPTED
        AmplifyCalendarEntryParticipationStatus.DECLINED -> DomainCalendarEntryParticipationStatus.DECLINED
    }

/**
 * The when has no else branch, so every generated conversation type must have a domain counterpart
 * here.
 */
private fun ConversationType.toConversationType(): DomainConversationType =
    when (this) {
        ConversationType.PRIVATE -> DomainConversationType.PRIVATE
        ConversationType.GROUP -> DomainConversationType.GROUP
        ConversationType.PUBLIC -> DomainConversationType.PUBLIC
        ConversationType.CALENDARENTRY -> DomainConversationType.CALENDARENTRY
        ConversationType.CALL -> DomainConversationType.CALL
    }

// A "Z" zone designator is replaced by "+0000" before parsing
private fun String.toDate(): Date = try {
    // "10:15:00.000Z" becomes "10:15:00.000+0000"; the string is cut at its first "Z", wherever
    // that occurs.
    val dateWithCorrectTimeZone = if (this.contains("Z")) this.substringBefore("Z") + "+0000" else this
    appSyncDateFormat.parse(dateWithCorrectTimeZone)
} catch (e: ParseException) {
    // Only ParseException is caught, so callers never receive it; the log entry is the only record
    // of the bad input.
    Log.e("Amplify", "invalid date format", e)
    Date() // default value = now
}

/**
 * Uses the same pattern as toDate, so a formatted value parses back to the same instant to the
 * millisecond.
 */
internal fun Date.toISO8601String() = appSyncDateFormat.format(this)

/**
 * Both bounds go through toDate, so a malformed timestamp becomes the current time.
 */
internal fun AmplifyLorviNo.toLocalUserBusyTime(): LocalUserBusyTime = LocalUserBusyTime(
    start = start.toDate(),
    end = end.toDate(),
    userId = userId,
)

/**
 * Message takes positional arguments in id, authorId, content, createdAt order, and createdAt is
 * parsed by toDate.
 */
internal fun AmplifyMessage.toMessage(): Message = Message(id, authorId, content, createdAt.toDate())

/**
 * A null name becomes an empty string; pictureUrl is passed through as is.
 */
private fun User.toUser() = DomainUser(id, name ?: "", pictureUrl)
