/*
 * Builds AmplifyClient instances from five injected providers, in the form of a Dagger factory.
 * create only stores the providers. Each call to get resolves all five providers and passes their
 * values to newInstance, which calls the AmplifyClient constructor directly. Nothing is cached, so
 * every get yields a new client.
 */
package de.elmenex.messeapp.core.business.datasource.appsync.impl;

import android.content.Context;

import com.amplifyframework.core.AmplifyConfiguration;

import dagger.internal.Provider;

import match.backend.UserProfileStore;

import app.res.OnboardingConfig;
import app.res.TopicManager;

public final class AmplifyClient_Factory implements Provider<AmplifyClient> {
    private final Provider<AmplifyConfiguration> amplifyConfigurationProvider;

    private final Provider<Context> appContextProvider;

    private final Provider<TopicManager> topicManagerProvider;

    private final Provider<OnboardingConfig> appSettingsProvider;

    private final Provider<UserProfileStore> userProfileHelperProvider;

    public AmplifyClient_Factory(Provider<AmplifyConfiguration> amplifyConfigurationProvider,
            Provider<Context> appContextProvider, Provider<TopicManager> topicManagerProvider,
            Provider<OnboardingConfig> appSettingsProvider,
            Provider<UserProfileStore> userProfileHelperProvider) {
        this.amplifyConfigurationProvider = amplifyConfigurationProvider;
        this.appContextProvider = appContextProvider;
        this.topicManagerProvider = topicManagerProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.userProfileHelperProvider = userProfileHelperProvider;
    }

    @Override
    public AmplifyClient get() {
        // The providers are resolved in constructor-parameter order, and each one is asked again
        // on every call. Any scoping or reuse therefore comes from the providers, not from this
        // factory.
        return newInstance(amplifyConfigurationProvider.get(), appContextProvider.get(), topicManagerProvider.get(), appSettingsProvider.get(), userProfileHelperProvider.get());
    }

    /**
     * Only wraps the providers. None of them is resolved until get is called.
     */
    public static AmplifyClient_Factory create(
            Provider<AmplifyConfiguration> amplifyConfigurationProvider,
            Provider<Context> appContextProvider, Provider<TopicManager> topicManagerProvider,
            Provider<OnboardingConfig> appSettingsProvider,
            Provider<UserProfileStore> userProfileHelperProvider) {
        return new AmplifyClient_Factory(amplifyConfigurationProvider, appContextProvider, topicManagerProvider, appSettingsProvider, userProfileHelperProvider);
    }

    /**
     * Lets callers who already hold resolved values build a client without going through
     * providers. The arguments must stay in the AmplifyClient constructor's order.
     */
    public static AmplifyClient newInstance(AmplifyConfiguration amplifyConfiguration,
            Context appContext, TopicManager topicManager, OnboardingConfig appSettings,
            UserProfileStore userProfileHelper) {
        return new AmplifyClient(amplifyConfiguration, appContext, topicManager, appSettings, userProfileHelper);
    }
}
