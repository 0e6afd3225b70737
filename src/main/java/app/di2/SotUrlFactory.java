/*
 * Builds the Sot URL from a path and an OnboardingConfig through NetworkModule.sotUrl.
 */
package app.di2;

import javax.inject.Provider;

import app.res.OnboardingConfig;
import app.inject.runtime.Preconditions;

public final class SotUrlFactory {
    public static String provideSotUrl(String path, OnboardingConfig config) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.sotUrl(path, config));
    }
}
