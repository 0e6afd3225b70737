/*
 * Holds the GraphQL subscription for newly created messages in a single conversation. It is built
 * once in the static initializer with GraphQLRequestsKt.variable and trimIndent, like the query
 * and mutation strings. It is read as a static field or through the getter on INSTANCE.
 */
package de.elmenex.messeapp.core.business.datasource.appsync;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Subscriptions to Amplify API.
 */
@StabilityInferred(parameters = 1)
public final class SubscriptionRequest {
    public static final int $stable = 0;

    /**
     * The only instance, because the constructor is private; its getter returns the static string.
     */
    @NotNull
    public static final SubscriptionRequest INSTANCE = new SubscriptionRequest();

    @NotNull
    public static final String onMessageCreated;

    private SubscriptionRequest() {}

    @NotNull
    public final String getOnMessageCreated() {
        return onMessageCreated;
    }

    static {
        // Selects only fields that the createMessage mutation returns. conversationId is
        // required, so a subscription always covers exactly one conversation.
        onMessageCreated = StringsKt.trimIndent("\n        subscription OnMessageCreated("
                + GraphQLRequestsKt.variable("conversationId") + ": ID!) {\n          onMessageCreated(conversationId: "
                + GraphQLRequestsKt.variable("conversationId")
                + ") {\n            id\n            authorId\n            content\n            conversationId\n            createdAt\n          }\n        }\n    ");
    }
}
