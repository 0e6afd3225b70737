/*
 * Holds ready-made GraphQL mutation documents as constant strings: creating conversations,
 * user-conversation records and messages, updating participation status and notifications, and
 * creating, updating and deleting calendar entries. Each string is assembled once in the static
 * initializer. Query text is concatenated with variable names produced by
 * GraphQLRequestsKt.variable, and the result goes through Kotlin's trimIndent. Callers read the
 * strings either as static fields or through the getters on INSTANCE. Nothing changes after class
 * initialization, so every read returns the same text.
 */
package de.elmenex.messeapp.core.business.datasource.appsync;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Mutation to Amplify API.
 */
@StabilityInferred(parameters = 1)
public final class MutationRequest {
    public static final int $stable = 0;

    /**
     * The only instance, because the constructor is private. Its getters just read the static
     * fields.
     */
    @NotNull
    public static final MutationRequest INSTANCE = new MutationRequest();

    /** Mutation to add a new conversation. */
    @NotNull
    public static final String createConversation;

    /** Mutation to add a new user conversation. */
    @NotNull
    public static final String createUserConversation;

    /** Mutation to add a new message.*/
    @NotNull
    public static final String createMessage;

    /**
     * The document declares condition as optional and input as required (the trailing !). It
     * returns only id, calendarEntryId, userId and status.
     */
    @NotNull
    public static final String updateCalendarEntryParticipationStatus;
    /**
     * Creates an entry together with its participants in one call. It returns the full entry with
     * owner, participant users and location fields, the same selection that
     * updateCalendarEntryWithParticipants uses.
     */
    @NotNull
    public static final String createCalendarEntry;
    @NotNull
    public static final String updateCalendarEntryWithParticipants;
    /**
     * Returns only the deleted entry's id.
     */
    @NotNull
    public static final String deleteCalendarEntry;
    /**
     * Returns only id and read.
     */
    @NotNull
    public static final String updateNotification;

    private MutationRequest() {}

    @NotNull
    public final String getCreateConversation() {
        return createConversation;
    }

    @NotNull
    public final String getCreateUserConversation() {
        return createUserConversation;
    }

    @NotNull
    public final String getCreateMessage() {
        return createMessage;
    }

    @NotNull
    public final String getUpdateCalendarEntryParticipationStatus() {
        return updateCalendarEntryParticipationStatus;
    }

    @NotNull
    public final String getCreateCalendarEntry() {
        return createCalendarEntry;
    }

    @NotNull
    public final String getUpdateCalendarEntryWithParticipants() {
        return updateCalendarEntryWithParticipants;
    }

    @NotNull
    public final String getDeleteCalendarEntry() {
        return deleteCalendarEntry;
    }

    @NotNull
    public final String getUpdateNotification() {
        return updateNotification;
    }

    static {
        // trimIndent drops the blank first and last lines and removes the smallest common leading
        // indent. Here every non-blank line starts with at least 8 spaces, so "mutation
        // CreateConversation(" moves to column 0 and nested fields keep their extra 2-space steps.
        // The name "input" passes through GraphQLRequestsKt.variable twice: once where it is
        // declared with its type and once where it is passed as the argument. Changing only one of
        // these would leave the argument referring to an undeclared variable.
        createConversation = StringsKt.trimIndent("\n        mutation CreateConversation("
                + GraphQLRequestsKt.variable("input") + ": CreateConversationInput!) {\n          createConversation(input: "
                + GraphQLRequestsKt.variable("input")
                + ") {\n            id\n            type\n            name\n            description\n            userId\n          }\n        }\n    ");

        // Selects only id and isMuted of the created record.
        createUserConversation = StringsKt.trimIndent("\n        mutation CreateUserConversation("
                + GraphQLRequestsKt.variable("input")
                + ": CreateUserConversationInput!) {\n          createUserConversation(input: "
                + GraphQLRequestsKt.variable("input") + ") {\n            id\n            isMuted\n          }\n        }\n    ");

        // Selects the same five message fields as SubscriptionRequest.onMessageCreated, so a sent
        // message and a received one carry identical data.
        createMessage = StringsKt.trimIndent("\n        mutation CreateMessage(" + GraphQLRequestsKt.variable("input")
                + ": CreateMessageInput!) {\n          createMessage(input: " + GraphQLRequestsKt.variable("input")
                + ") {\n            id\n            authorId\n            content\n            conversationId\n            createdAt\n          }\n        }\n    ");

        // condition is declared before input, and the call also passes condition first. GraphQL
        // matches variables and arguments by name, so their order does not matter.
        updateCalendarEntryParticipationStatus = StringsKt.trimIndent("\n        mutation UpdateCalendarEntryParticipationLight(\n            "
                + GraphQLRequestsKt.variable("condition") + ": ModelCalendarEntryParticipationConditionInput\n            "
                + GraphQLRequestsKt.variable("input")
                + ": UpdateCalendarEntryParticipationInput!\n          ) {\n            updateCalendarEntryParticipation(condition: "
                + GraphQLRequestsKt.variable("condition") + ", input: " + GraphQLRequestsKt.variable("input")
                + ") {\n              id\n              calendarEntryId\n              userId\n              status\n            }\n          }\n    ");

        // Declares input before condition, the opposite of the status-update and delete mutations.
        // As elsewhere, only input is required.
        createCalendarEntry = StringsKt.trimIndent("\n        mutation CreateCalendarEntryWithParticipantsLight(\n            "
                + GraphQLRequestsKt.variable("input") + ": CreateCalendarEntryWithParticipantsInput!\n            "
                + GraphQLRequestsKt.variable("condition")
                + ": ModelCalendarEntryConditionInput\n          ) {\n            createCalendarEntryWithParticipants(condition: "
                + GraphQLRequestsKt.variable("condition") + ", input: " + GraphQLRequestsKt.variable("input")
                + ") {\n              id\n              title\n              description\n              start\n              end\n              userId\n              user {\n                id\n                name\n                pictureUrl\n              }\n              participants {\n                items {\n                  id\n                  status\n                  userId\n                  user {\n                    id\n                    name\n                    pictureUrl\n                  }\n                }\n              }\n              locationName\n              locationActionType\n              locationActionParam\n              isVirtual\n            }\n          }\n    ");

        // Passes input before condition in the call, the reverse of createCalendarEntry. This has
        // no effect, because GraphQL arguments are matched by name.
        updateCalendarEntryWithParticipants = StringsKt.trimIndent("\n        mutation UpdateCalendarEntryWithParticipantsLight(\n            "
                + GraphQLRequestsKt.variable("input") + ": UpdateCalendarEntryWithParticipantsInput!\n            "
                + GraphQLRequestsKt.variable("condition")
                + ": ModelCalendarEntryConditionInput\n          ) {\n            updateCalendarEntryWithParticipants(input: "
                + GraphQLRequestsKt.variable("input") + ", condition: " + GraphQLRequestsKt.variable("condition")
                + ") {\n              id\n              title\n              description\n              start\n              end\n              userId\n              user {\n                id\n                name\n                pictureUrl\n              }\n              participants {\n                items {\n                  id\n                  status\n                  userId\n                  user {\n                    id\n                    name\n                    pictureUrl\n                  }\n                }\n              }\n              locationName\n              locationActionType\n              locationActionParam\n              isVirtual\n            }\n          }\n    ");

        // The selection is just id, so no other entry data comes back after deletion.
        deleteCalendarEntry = StringsKt.trimIndent("\n        mutation DeleteCalendarEntryLight(\n            "
                + GraphQLRequestsKt.variable("condition") + ": ModelCalendarEntryConditionInput\n            "
                + GraphQLRequestsKt.variable("input")
                + ": DeleteCalendarEntryInput!\n          ) {\n            deleteCalendarEntry(condition: "
                + GraphQLRequestsKt.variable("condition") + ", input: " + GraphQLRequestsKt.variable("input")
                + ") {\n              id\n            }\n          }\n    ");

        // Uses ModelNotificationConditionInput as its optional condition type. It returns the read
        // flag that QueryRequest.notificationsByUser also selects.
        updateNotification = StringsKt.trimIndent("\n        mutation UpdateNotification(\n            "
                + GraphQLRequestsKt.variable("condition") + ": ModelNotificationConditionInput\n            "
                + GraphQLRequestsKt.variable("input")
                + ": UpdateNotificationInput!\n          ) {\n            updateNotification(condition: "
                + GraphQLRequestsKt.variable("condition") + ", input: " + GraphQLRequestsKt.variable("input")
                + ") {\n              id\n              read\n            }\n          }\n    ");
    }
}
