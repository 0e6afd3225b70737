/*
 * Holds GraphQL query documents as constant strings for reading conversations, messages, LorviNo
 * busy times, calendar entry participations and notifications. Each string is built once in the
 * static initializer. Every document declares its variables through GraphQLRequestsKt.variable
 * names with GraphQL types and passes the same names as arguments. The result then goes through
 * trimIndent, which strips the blank outer lines and the shared indentation. Each of the seven
 * queries selects a nextToken next to its items, so a result page can be continued. The strings
 * are exposed both as static fields and through getters on the INSTANCE singleton.
 */
package de.elmenex.messeapp.core.business.datasource.appsync;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Queries to Amplify API.
 */
@StabilityInferred(parameters = 1)
public final class QueryRequest {
    public static final int $stable = 0;

    /**
     * The only instance, because the constructor is private. The getters return the static
     * strings.
     */
    @NotNull
    public static final QueryRequest INSTANCE = new QueryRequest();

    /** Query for conversation between current user and buddy. */
    @NotNull
    public static final String conversationByMembers;

    /**
     * Query for list of conversations of current user.
     */
    @NotNull
    public static final String userConversations;

    /** Query for Messages of a selected conversation. */
    @NotNull
    public static final String messagesByConversationId;

    /**
     * Requires userId, and start and end as AWSDateTime values; limit and nextToken are optional.
     */
    @NotNull
    public static final String lorviNo;
    /**
     * Keyed by a single userIdStatus string rather than separate user and status arguments. Its
     * item selection is the same as calendarEntryParticipationByUser's.
     */
    @NotNull
    public static final String calendarEntryParticipationByUserAndStatus;
    /**
     * Keyed by userId alone, with no status key. Results can still be narrowed through the
     * optional filter variable.
     */
    @NotNull
    public static final String calendarEntryParticipationByUser;
    /**
     * userId is declared as ID without the trailing !, so here it is optional at the GraphQL
     * level. In the other queries the user id is required.
     */
    @NotNull
    public static final String notificationsByUser;

    private QueryRequest() {}

    @NotNull
    public final String getConversationByMembers() {
        return conversationByMembers;
    }

    @NotNull
    public final String getUserConversations() {
        return userConversations;
    }

    @NotNull
    public final String getMessagesByConversationId() {
        return messagesByConversationId;
    }

    @NotNull
    public final String getLorviNo() {
        return lorviNo;
    }

    @NotNull
    public final String getCalendarEntryParticipationByUserAndStatus() {
        return calendarEntryParticipationByUserAndStatus;
    }

    @NotNull
    public final String getCalendarEntryParticipationByUser() {
        return calendarEntryParticipationByUser;
    }

    @NotNull
    public final String getNotificationsByUser() {
        return notificationsByUser;
    }

    static {
        // Both member ids are required. Each returned conversation inlines at most 2 members,
        // because of the literal limit: 2, along with each member's user and isMuted. After
        // trimIndent, the minimum indent of 8 spaces is removed, so "query
        // GetConversationsByMembers(" starts at column 0.
        conversationByMembers = StringsKt.trimIndent("\n        query GetConversationsByMembers(\n          "
                + GraphQLRequestsKt.variable("memberId1") + ": ID!\n          " + GraphQLRequestsKt.variable("memberId2")
                + ": ID!\n        ) {\n          getConversationsByMembers(\n            memberId1: "
                + GraphQLRequestsKt.variable("memberId1") + ",\n            memberId2: " + GraphQLRequestsKt.variable("memberId2")
                + "\n          ) {\n            items {\n              id\n              name\n              mostRecentMessage\n              type\n              createdAt\n              members(limit: 2) {\n                items {\n                  id\n                  user {\n                    id\n                    name\n                    pictureUrl\n                  }\n                  isMuted\n                }\n              }\n            }\n            nextToken\n          }\n        }\n    ");

        // callLimit is passed as the limit of userConversationsByUser and caps the records per
        // page. memberLimit goes to the nested members field and caps members inside each
        // conversation. For example, callLimit 20 with memberLimit 3 yields up to 20 items with at
        // most 3 members each. The sort direction is written into the text as DESC, not passed as
        // a variable. All four variables are declared on one header line.
        userConversations = StringsKt.trimIndent("\n        query GetConversations("
                + GraphQLRequestsKt.variable("userId") + ": ID!, " + GraphQLRequestsKt.variable("callLimit") + ": Int, "
                + GraphQLRequestsKt.variable("memberLimit") + ": Int, " + GraphQLRequestsKt.variable("nextToken")
                + ": String) {\n          userConversationsByUser(\n            userId: " + GraphQLRequestsKt.variable("userId")
                + "\n            sortDirection: DESC\n            limit: " + GraphQLRequestsKt.variable("callLimit")
                + "\n            nextToken: " + GraphQLRequestsKt.variable("nextToken")
                + "\n          ) {\n            items {\n              id\n              isMuted\n              conversation {\n                id\n                type\n                name\n                mostRecentMessage\n                members(limit: "
                + GraphQLRequestsKt.variable("memberLimit")
                + ") {\n                  items {\n                    id\n                    userId\n                    user {\n                      id\n                      name\n                      pictureUrl\n                    }\n                  }\n                }\n              }\n              mostRecentMessageCreatedAt\n              lastReadMessageCreatedAt\n            }\n            nextToken\n          }\n        }\n    ");

        // Only conversationId is required; limit and nextToken may be null. sortDirection is fixed
        // to DESC in the text.
        messagesByConversationId = StringsKt.trimIndent("\n        query MessagesByConversationIdLight(\n          "
                + GraphQLRequestsKt.variable("conversationId") + ": ID!\n          " + GraphQLRequestsKt.variable("limit")
                + ": Int\n          " + GraphQLRequestsKt.variable("nextToken")
                + ": String\n        ) {\n          messagesByConversationId(\n            conversationId: "
                + GraphQLRequestsKt.variable("conversationId") + "\n            sortDirection: DESC\n            limit: "
                + GraphQLRequestsKt.variable("limit") + "\n            nextToken: " + GraphQLRequestsKt.variable("nextToken")
                + "\n          ) {\n            items {\n              id\n              authorId\n              content\n              createdAt\n            }\n            nextToken\n          }\n        }\n    ");

        // Declares and passes its variables in alphabetical order: end, limit, nextToken, start,
        // userId. GraphQL matches them by name, so this order has no effect. Each item carries
        // only userId, start and end.
        lorviNo = StringsKt.trimIndent("\n        query LorviNo(\n            "
                + GraphQLRequestsKt.variable("end") + ": AWSDateTime!\n            " + GraphQLRequestsKt.variable("limit")
                + ": Int\n            " + GraphQLRequestsKt.variable("nextToken") + ": String\n            "
                + GraphQLRequestsKt.variable("start") + ": AWSDateTime!\n            " + GraphQLRequestsKt.variable("userId")
                + ": ID!\n        ) {\n            lorviNo(\n                end: " + GraphQLRequestsKt.variable("end")
                + "\n                limit: " + GraphQLRequestsKt.variable("limit") + "\n                nextToken: "
                + GraphQLRequestsKt.variable("nextToken") + "\n                start: " + GraphQLRequestsKt.variable("start")
                + "\n                userId: " + GraphQLRequestsKt.variable("userId")
                + "\n            ) {\n                items {\n                  userId\n                  start\n                  end\n                }\n                nextToken\n            }\n        }\n    ");

        // Calls the Sorted field. start takes a ModelStringKeyConditionInput, not a date type, and
        // sortDirection and filter are optional. Each item inlines the whole calendar entry, its
        // owner user and every participant with their user, so the response size grows with the
        // number of participants.
        calendarEntryParticipationByUserAndStatus = StringsKt.trimIndent("\n        query CalendarEntryParticipationByUserAndStatusLight(\n            "
                + GraphQLRequestsKt.variable("userIdStatus") + ": String!\n            " + GraphQLRequestsKt.variable("start")
                + ": ModelStringKeyConditionInput\n            " + GraphQLRequestsKt.variable("sortDirection")
                + ": ModelSortDirection\n            " + GraphQLRequestsKt.variable("filter")
                + ": ModelCalendarEntryParticipationFilterInput\n            " + GraphQLRequestsKt.variable("limit")
                + ": Int\n            " + GraphQLRequestsKt.variable("nextToken")
                + ": String\n        ) {\n            calendarEntryParticipationByUserAndStatusSorted(\n                userIdStatus: "
                + GraphQLRequestsKt.variable("userIdStatus") + "\n                start: " + GraphQLRequestsKt.variable("start")
                + "\n                sortDirection: " + GraphQLRequestsKt.variable("sortDirection") + "\n                filter: "
                + GraphQLRequestsKt.variable("filter") + "\n                limit: " + GraphQLRequestsKt.variable("limit")
                + "\n                nextToken: " + GraphQLRequestsKt.variable("nextToken")
                + "\n            ) {\n                items {\n                    id\n                    user {\n                        id\n                        name\n                        pictureUrl\n                    }\n                    status\n                    calendarEntryId\n                    calendarEntry {\n                        id\n                        title\n                        description\n                        start\n                        end\n                        organizationId\n                        userId\n                        user {\n                            id\n                            name\n                            pictureUrl\n                        }\n                        participants {\n                            items {\n                                id\n                                status\n                                userId\n                                user {\n                                    id\n                                    name\n                                    pictureUrl\n                                }\n                            }\n                        }\n                        locationName\n                        locationActionType\n                        locationActionParam\n                        isVirtual\n                    }\n                }\n                nextToken\n            }\n        }\n    ");

        // Matches the by-status query in variables, arguments and selection, except for the field
        // it calls and its userId key in place of userIdStatus.
        calendarEntryParticipationByUser = StringsKt.trimIndent("\n        query CalendarEntryParticipationByUserLight(\n            "
                + GraphQLRequestsKt.variable("userId") + ": String!\n            " + GraphQLRequestsKt.variable("start")
                + ": ModelStringKeyConditionInput\n            " + GraphQLRequestsKt.variable("sortDirection")
                + ": ModelSortDirection\n            " + GraphQLRequestsKt.variable("filter")
                + ": ModelCalendarEntryParticipationFilterInput\n            " + GraphQLRequestsKt.variable("limit")
                + ": Int\n            " + GraphQLRequestsKt.variable("nextToken")
                + ": String\n        ) {\n            calendarEntryParticipationByUserSorted(\n                userId: "
                + GraphQLRequestsKt.variable("userId") + "\n                start: " + GraphQLRequestsKt.variable("start")
                + "\n                sortDirection: " + GraphQLRequestsKt.variable("sortDirection") + "\n                filter: "
                + GraphQLRequestsKt.variable("filter") + "\n                limit: " + GraphQLRequestsKt.variable("limit")
                + "\n                nextToken: " + GraphQLRequestsKt.variable("nextToken")
                + "\n            ) {\n                items {\n                    id\n                    user {\n                        id\n                        name\n                        pictureUrl\n                    }\n                    status\n                    calendarEntryId\n                    calendarEntry {\n                        id\n                        title\n                        description\n                        start\n                        end\n                        organizationId\n                        userId\n                        user {\n                            id\n                            name\n                            pictureUrl\n                        }\n                        participants {\n                            items {\n                                id\n                                status\n                                userId\n                                user {\n                                    id\n                                    name\n                                    pictureUrl\n                                }\n                            }\n                        }\n                        locationName\n                        locationActionType\n                        locationActionParam\n                        isVirtual\n                    }\n                }\n                nextToken\n            }\n        }\n    ");

        // userId, sortDirection and filter are followed by commas in the call, while limit and
        // nextToken are separated only by a newline. GraphQL treats commas as whitespace, so both
        // forms parse the same. Each notification also carries userIdDisplayGroup next to its
        // separate userId and displayGroup fields.
        notificationsByUser = StringsKt.trimIndent("\n        query NotificationsByUserId(\n            "
                + GraphQLRequestsKt.variable("userId") + ": ID\n            " + GraphQLRequestsKt.variable("sortDirection")
                + ": ModelSortDirection\n            " + GraphQLRequestsKt.variable("filter")
                + ": ModelNotificationFilterInput\n            " + GraphQLRequestsKt.variable("limit") + ": Int\n            "
                + GraphQLRequestsKt.variable("nextToken")
                + ": String\n        ) {\n            notificationsByUserId(\n                userId: "
                + GraphQLRequestsKt.variable("userId") + ", \n                sortDirection: "
                + GraphQLRequestsKt.variable("sortDirection") + ", \n                filter: " + GraphQLRequestsKt.variable("filter")
                + ", \n                limit: " + GraphQLRequestsKt.variable("limit") + "\n                nextToken: "
                + GraphQLRequestsKt.variable("nextToken")
                + "\n            ) {\n                items {\n                    id\n                    userId\n                    type\n                    displayGroup\n                    content\n                    read\n                    actionType\n                    actionParam\n                    userIdDisplayGroup\n                    createdAt\n                    updatedAt\n                }\n                nextToken\n            }\n        }\n    ");
    }
}
