/*
 * Builds the series-of-topics URL from a path and an OnboardingConfig through
 * NetworkModule.seriesOfTopicsUrl.
 */
package app.di2;

import javax.inject.Provider;

import app.res.OnboardingConfig;
import app.inject.runtime.Preconditions;

public final class SeriesOfTopicsUrlFactory {
    public static String provideSeriesOfTopicsUrl(String path, OnboardingConfig config) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.seriesOfTopicsUrl(path, config));
    }
}
