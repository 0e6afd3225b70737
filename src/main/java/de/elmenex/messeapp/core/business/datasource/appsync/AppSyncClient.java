/*
 * Declares the operations the app runs against an AppSync GraphQL API: conversations and messages,
 * a live stream of new messages, LorviNo busy times, and calendar entries with their
 * participations. Every method except init ends with a Continuation and returns Object, which is
 * Kotlin's suspend-function convention, so the result comes back either directly or later through
 * that continuation. List methods page with a limit and a nullable nextToken and resolve to a
 * PaginatedResult. Only getConversation is marked as able to resolve to null.
 */
package de.elmenex.messeapp.core.business.datasource.appsync;

import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntry;
import de.elmenex.messeapp.core.business.domain.model.appsync.CalendarEntryParticipationStatus;
import de.elmenex.messeapp.core.business.domain.model.appsync.Conversation;
import de.elmenex.messeapp.core.business.domain.model.appsync.EditableCalendarEntry;
import de.elmenex.messeapp.core.business.domain.model.appsync.Message;
import de.elmenex.messeapp.core.business.domain.model.appsync.PaginatedResult;
import de.elmenex.messeapp.core.business.domain.model.appsync.UserCalendarEntryParticipation;

import app.availability.LocalUserBusyTime;

import java.util.Date;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlinx.coroutines.flow.Flow;

public interface AppSyncClient {

    /**
     * Initialize Amplify.
     */
    void init();

    /**
     * get the list of conversation of the current user
     */
    @NotNull
    Object getConversations(@NotNull String userId, int limit, int membersLimit, @Nullable String nextToken, @NotNull Continuation<? super PaginatedResult<Conversation>> continuation);

    /**
     * get a conversation by the list of members, or create a new one
     */
    @NotNull
    Object getOrCreateConversation(@NotNull String currentUserId, @NotNull String buddyUserId, boolean shouldMute, @NotNull Continuation<? super Conversation> continuation);

    /**
     * get a conversation by its id
     */
    @Nullable
    Object getConversation(@NotNull String userId, @NotNull String conversationId, @NotNull Continuation<? super Conversation> continuation);

    /**
     * QueryRequest.messagesByConversationId declares the same conversationId, limit and nextToken
     * inputs, and its sortDirection is fixed to DESC.
     */
    @NotNull
    Object getMessages(@NotNull String conversationId, int limit, @Nullable String nextToken, @NotNull Continuation<? super PaginatedResult<Message>> continuation);

    @NotNull
    Object createMessage(@NotNull String conversationId, @NotNull String authorId, @NotNull String content, @NotNull Continuation<? super Message> continuation);

    /**
     * Resolves to a Flow of messages rather than a single value.
     * SubscriptionRequest.onMessageCreated likewise takes exactly one required conversationId.
     */
    @NotNull
    Object subscribeOnMessageCreated(@NotNull String conversationId, @NotNull Continuation<? super Flow<Message>> continuation);

    /**
     * Pages LocalUserBusyTime records for one user between start and end. The lorviNo query
     * requires userId, start and end, and selects only those three fields per item.
     */
    @NotNull
    Object getLorviNo(@NotNull String userId, @NotNull Date start, @NotNull Date end, int limit, @Nullable String nextToken, @NotNull Continuation<? super PaginatedResult<LocalUserBusyTime>> continuation);

    /**
     * Unlike getCalendarEntryParticipations, this method narrows the results to one
     * CalendarEntryParticipationStatus. Both methods take the start-time filter and sort direction
     * enums from this package.
     */
    @NotNull
    Object getCalendarEntryParticipationsByStatus(@NotNull String userId, @NotNull CalendarEntryParticipationStatus status, @NotNull CalendarEntryStartTimeFilter startTimeFilter, @NotNull SortDirection sortDirection, int limit, @Nullable String nextToken, @NotNull Continuation<? super PaginatedResult<UserCalendarEntryParticipation>> continuation);

    @NotNull
    Object getCalendarEntryParticipations(@NotNull String userId, @NotNull CalendarEntryStartTimeFilter startTimeFilter, @NotNull SortDirection sortDirection, int limit, @Nullable String nextToken, @NotNull Continuation<? super PaginatedResult<UserCalendarEntryParticipation>> continuation);

    /**
     * participationConditionType is nullable, in step with the optional condition variable of the
     * matching mutation, whose input variable is required.
     */
    @NotNull
    Object updateCalendarEntryParticipationStatus(@NotNull UserCalendarEntryParticipation userCalendarEntryParticipation, @NotNull CalendarEntryParticipationStatus status, @Nullable String participationConditionType, @NotNull Continuation<? super UserCalendarEntryParticipation> continuation);

    @NotNull
    Object updateCalendarEntry(@NotNull EditableCalendarEntry editableCalendarEntry, @NotNull Continuation<? super CalendarEntry> continuation);

    @NotNull
    Object createCalendarEntry(@NotNull EditableCalendarEntry editableCalendarEntry, @NotNull Continuation<? super CalendarEntry> continuation);

    /**
     * Resolves to Unit, so callers get nothing back, although the delete mutation text selects the
     * id.
     */
    @NotNull
    Object deleteCalendarEntry(@NotNull String calendarEntryId, @NotNull Continuation<? super Unit> continuation);
}
