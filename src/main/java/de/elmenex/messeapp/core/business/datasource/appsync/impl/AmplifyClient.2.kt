package de.elmenex.messeapp.core.business.datasource.appsync.impl

import android.content.Context
import android.util.Log
import app.availability.LocalUserBusyTime
import match.backend.UserProfileStore
import com.amplifyframework.api.aws.AWSApiPlugin
import com.amplifyframework.api.aws.ApiAuthProviders
import com.amplifyframework.api.aws.GsonVariablesSerializer
import com.amplifyframework.api.graphql.GraphQLResponse
import com.amplifyframework.api.graphql.SimpleGraphQLRequest
import com.amplifyframework.core.AmplifyConfiguration
import com.amplifyframework.datastore.generated.model.ConversationType
import com.amplifyframework.datastore.generated.model.Notification
import com.amplifyframework.datastore.generated.model.NotificationType
import com.amplifyframework.kotlin.core.Amplify
import com.google.gson.GsonBuilder
import coroutines.createScope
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
import de.elmenex.messeapp.core.business.domain.model.appsync.Message
import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult
import de.elmenex.messeapp.core.business.domain.model.appsync.UserCalendarEntryParticipation
import extensions.isNotNullOrBlank
import security.keystore.KeystoreHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import app.res.OnboardingConfig
import app.res.TopicManager
import ti.b_2
import java.io.IOException
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The Amplify implementation of the AppSync Client
 */
@Singleton
class AmplifyClient @Inject constructor(
    private val amplifyConfiguration: AmplifyConfiguration,
    private val appContext: Context,
    private val topicManager: TopicManager,
    private val appSettings: OnboardingConfig,
    private val userProfileHelper: UserProfileStore
) : AppSyncClient, CoroutineScope by createScope("AmplifyClient") {

    companion object {
        private const val TAG = "AmplifyClient"
    }

    /**
     * Adds topic to queries
     */
    private fun MutableMap<String, Any>.addTopic() {
        // This runs after the caller's variables are copied in, so it replaces any "topic" key
        // they supplied.
        this["topic"] = topicManager.requireCurrent().getTopicId()
    }

    /**
     * true uses the serializer's no-argument constructor. false wraps a plain
     * GsonBuilder().create() instance. createCalendarEntry is the only caller here that passes
     * false.
     */
    private fun getGsonSerializer(useDefaultVariablesSerializer: Boolean): GsonVariablesSerializer {
        return if (useDefaultVariablesSerializer) {
            GsonVariablesSerializer()
        } else {
            GsonVariablesSerializer(GsonBuilder().create())
        }
    }

    /**
     * Any GraphQL error fails the whole call with IOException, even if the response also carries
     * data. The errors are logged before the throw because the exception message does not include
     * them.
     */
    private fun GraphQLResponse<*>.validate() {
        if (hasErrors()) {
            Log.e(TAG, "GraphQL request error")
            errors.forEach { Log.e(TAG, it.toString()) }
            throw IOException("GraphQL request error")
        }
    }

    /**
     * The auth lambda reads the token from the keystore when a request needs it, not once at init.
     * A token stored or replaced after init is therefore picked up.
     */
    override fun init() {
        val apiProviders = ApiAuthProviders.builder()
            .functionAuthProvider { KeystoreHelper.get("jwt_app_device") }
            .build()

        val apiPlugin = AWSApiPlugin.builder()
            .apiAuthProviders(apiProviders)
            .build()

        // The plugin must be added before configure is called. Amplify does not accept plugins
        // once it is configured.
        com.amplifyframework.core.Amplify.addPlugin(apiPlugin)
        com.amplifyframework.core.Amplify.configure(amplifyConfiguration, appContext)
    }

    /**
     * Like the other wrappers, this runs the request on the IO dispatcher and passes this client
     * to the matching Io function.
     */
    override suspend fun createMessage(conversationId: String, senderId: String, content: String): Message =
        withContext(Dispatchers.IO) {
            createMessageIo(
                conversationId, senderId, content, this@AmplifyClient
            )
        }

    override suspend fun getMessages(
        conversationId: String,
        limit: Int,
        nextToken: String?
    ): PaginatedResult<Message> = withContext(Dispatchers.IO) {
        getMessagesIo(conversationId, limit, this@AmplifyClient, nextToken)
    }

    private suspend inline fun <reified R> doGraphQLMutation(
        mutation: String,
        variables: Map<String, Any>,
        useDefaultVariablesSerializer: Boolean = true
    ): R {
        // toMutableMap copies the variables, so adding the topic never changes the caller's map.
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

    private suspend inline fun <reified T : HasPaginatedResult<R>, R> doGraphQLQuery(
        query: String,
        variables: Map<String, Any>,
        nextToken: String?,
        useDefaultVariablesSerializer: Boolean = true
    ): PaginatedResult<R> {
        val queryVariables = variables.toMutableMap().apply {
            // nextToken is left out entirely on the first page instead of being sent as null.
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
     * Fetches whole pages until at least limit items are collected or no page is left. The result
     * can exceed limit: with limit 10 and pages of 4 items, three requests return 12 items. The
     * body runs at least once, so limit 0 still makes one request.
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

        // The token is the one from the last page fetched, so a follow-up call continues after
        // every item returned here, not after the limit-th item.
        return PaginatedResult(results, internalNextToken)
    }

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

        // Each event is validated as it arrives. An error event throws into the collector and ends
        // the flow.
        return flow.map { response ->
            response.validate()
            response.data
        }
    }

    /**
     * minLimit defaults to limit, so by default the caller asks for one full page's worth.
     */
    suspend fun fetchNotifications(
        userId: String,
        type: NotificationType? = null,
        limit: Int,
        nextToken: String?,
        minLimit: Int = limit
    ): PaginatedResult<Notification> = withContext(Dispatchers.IO) {
        fetchNotificationsIo(
            userId, limit, this@AmplifyClient, minLimit, nextToken, type
        )
    }

    private suspend fun getConversationByMembers(userId: String, otherUserId: String) = withContext(Dispatchers.IO) {
        getConversationByMembersIo(
            userId, otherUserId, this@AmplifyClient
        )
    }

    private suspend fun createUserConversation(userId: String, conversationId: String, isMuted: Boolean) =
        withContext(Dispatchers.IO) {
            createUserConversationIo(
                userId, conversationId, isMuted, this@AmplifyClient
            )
        }

    override suspend fun getOrCreateConversation(userId: String, otherUserId: String, isMuted: Boolean) =
        withContext(Dispatchers.IO) {
            val conversation = getConversation(userId, otherUserId)
            // If a conversation for the pair already exists, it is returned as is and nothing is
            // created.
            if (conversation != null) return@withContext conversation

            // Sorting the two ids makes the key independent of argument order, so (u2, u1) and
            // (u1, u2) both join to "u1u2" and both sides get the same members value.
            val users = listOf(userId, otherUserId).sorted().joinToString("")
            val hashedUsers = b_2.c(users)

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

            // The caller's membership uses isMuted and is the one attached to the returned
            // conversation. The other member's membership is always created unmuted.
            val userConversation = createUserConversation(userId, result.createConversation.id, isMuted)

            createUserConversation(otherUserId, result.createConversation.id, false)
            result.createConversation.toConversation(userConversation)
        }

    override suspend fun getConversations(userId: String, limit: Int, minLimit: Int, nextToken: String?) =
        withContext(Dispatchers.IO) {
            getConversationsIo(
                userId, limit, minLimit, this@AmplifyClient, nextToken
            )
        }

    override suspend fun getConversation(userId: String, otherUserId: String) = withContext(Dispatchers.IO) {
        val conversation = getConversationByMembers(userId, otherUserId)
            ?: return@withContext null

        // This yields null when the conversation exists but has no member whose user id is userId.
        return@withContext conversation.members.items.find { it.user.id == userId }
            ?.let { conversation.toConversation(it) }
    }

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

    override suspend fun getLorviNo(
        userId: String,
        start: Date,
        end: Date,
        limit: Int,
        nextToken: String?
    ): PaginatedResult<LocalUserBusyTime> = withContext(Dispatchers.IO) {
        getLorviNoIo(
            start, end, userId, limit, this@AmplifyClient, nextToken
        )
    }

    override suspend fun createCalendarEntry(entry: EditableCalendarEntry): CalendarEntry {
        // Topic and user pool id are read before switching to the IO dispatcher.
        val topic = topicManager.requireCurrent().getTopicId()
        val userPoolId = appSettings.tagline

        return withContext(Dispatchers.IO) {
            // The current user is sent as user and filtered out of participations, so the creator
            // is never listed twice.
            val currentId = userProfileHelper.requireUserProfile().requireId
            // A null or blank title throws IllegalArgumentException before any request is sent.
            // participationStatus is REQUESTED only when organizationId is set, and null
            // otherwise.
            val input = CreateCalendarEntryWithParticipantsInput(
                id = null,
                start = entry.start.toISO8601String(),
                end = entry.end.toISO8601String(),
                title = entry.title?.takeIf { it.isNotNullOrBlank() } ?: throw IllegalArgumentException(),
                description = entry.description,
                locationName = entry.location?.name,
                locationType = entry.location?.actionType?.typeName,
                locationData = entry.location?.actionParam,
                locationVirtualId = entry.virtual,
                user = currentId,
                participations = entry.participations.filter { it.user.id != currentId }.map { it.user.id },
                organizationId = entry.organizationId,
                participationStatus = if (entry.organizationId != null) CalendarEntryParticipationStatus.REQUESTED else null,
                topic = topic,
                userPoolId = userPoolId
            )
            // The input map also receives the topic key, next to the topic field inside input.
            val request = SimpleGraphQLRequest<CreateCalendarEntry>(
                MutationRequest.createCalendarEntry,
                mapOf<String, Any>("input" to input).toMutableMap().apply { addTopic() },
                CreateCalendarEntry::class.java,
                getGsonSerializer(false)
            )

            Amplify.API.mutate(request)
                .also { it.validate() }
                .data
                .createCalendarEntryWithParticipants
                .toCalendarEntry()
        }
    }

    override suspend fun updateCalendarEntry(entry: EditableCalendarEntry): CalendarEntry {
        val topic = topicManager.requireCurrent().getTopicId()
        val userPoolId = appSettings.tagline

        return withContext(Dispatchers.IO) {
            updateCalendarEntryIo(entry, this@AmplifyClient, topic, userPoolId)
        }
    }

    override suspend fun getCalendarEntryParticipations(
        userId: String,
        calendarEntryStartTime: CalendarEntryStartTimeFilter,
        calendarEntryStartTimeSort: SortDirection,
        limit: Int,
        nextToken: String?
    ): PaginatedResult<UserCalendarEntryParticipation> = withContext(Dispatchers.IO) {
        getCalendarEntryParticipationsIo(
            userId,
            limit,
            calendarEntryStartTimeSort,
            this@AmplifyClient,
            nextToken,
            calendarEntryStartTime
        )
    }

    override suspend fun getCalendarEntryParticipationsByStatus(
        userId: String,
        status: CalendarEntryParticipationStatus,
        calendarEntryStartTime: CalendarEntryStartTimeFilter,
        calendarEntryStartTimeSort: SortDirection,
        limit: Int,
        nextToken: String?
    ): PaginatedResult<UserCalendarEntryParticipation> = withContext(Dispatchers.IO) {
        getCalendarEntryParticipationsByStatusIo(
            userId,
            status,
            limit,
            calendarEntryStartTimeSort,
            this@AmplifyClient,
            nextToken,
            calendarEntryStartTime
        )
    }

    override suspend fun updateCalendarEntryParticipationStatus(
        participation: UserCalendarEntryParticipation,
        status: CalendarEntryParticipationStatus,
        comment: String?
    ): UserCalendarEntryParticipation = withContext(Dispatchers.IO) {
        updateCalendarEntryParticipationStatusIo(
            participation,
            status,
            comment,
            this@AmplifyClient
        )
    }

    override suspend fun deleteCalendarEntry(calendarEntryId: String) = withContext(Dispatchers.IO) {
        deleteCalendarEntryIo(
            calendarEntryId, this@AmplifyClient
        )
    }

    suspend fun updateNotificationReadStatus(notificationId: String, isRead: Boolean) {
        withContext(Dispatchers.IO) {
            updateNotificationReadStatusIo(
                notificationId,
                isRead,
                this@AmplifyClient
            )
        }
    }
}
