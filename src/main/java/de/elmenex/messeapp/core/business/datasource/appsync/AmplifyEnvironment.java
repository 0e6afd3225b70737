/*
 * Maps each deployment stage to the two values a client needs to reach it, an API name and a
 * GraphQL endpoint URL, fixed per constant and read through getters.
 */
package de.elmenex.messeapp.core.business.datasource.appsync;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Defines APPSync endpoints for each environment.
 */
public enum AmplifyEnvironment {
    DEV("cdkApi-dev", "https://dev.graphql.example/graphql"),
    INT("cdkApi-int", "https://int.graphql.example/graphql"),
    STAGING("cdkApi-staging", "https://staging.graphql.example/graphql"),
    LIVE("cdkApi-live", "https://live.graphql.example/graphql");

    /**
     * Built once from values() when the enum loads, so getEntries always returns the same
     * read-only list in declaration order, DEV first and LIVE last.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String apiName;
    @NotNull
    private final String graphQLEndpoint;

    AmplifyEnvironment(String apiName, String graphQLEndpoint) {
        this.apiName = apiName;
        this.graphQLEndpoint = graphQLEndpoint;
    }

    @NotNull
    public static EnumEntries<AmplifyEnvironment> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getApiName() {
        return apiName;
    }

    @NotNull
    public final String getGraphQLEndpoint() {
        return graphQLEndpoint;
    }
}
