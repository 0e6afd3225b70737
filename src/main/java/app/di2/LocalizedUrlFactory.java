/*
 * Builds a localized URL from a path and an OnboardingConfig through NetworkModule.localizedUrl.
 */
package app.di2;

import javax.inject.Provider;

import app.res.OnboardingConfig;
import app.inject.runtime.Preconditions;

public final class LocalizedUrlFactory {
    public static String provideLocalizedUrl(String path, OnboardingConfig config) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.localizedUrl(path, config));
    }
}
