/*
 * Derives the app setting value string from an OnboardingConfig through
 * AppModule.getAppSettingValue, and keeps no state between calls.
 */
package app.di2;

import javax.inject.Provider;

import app.res.OnboardingConfig;
import app.inject.runtime.Preconditions;

public final class AppSettingValueFactory {
    public static String provideAppSettingValue(OnboardingConfig config) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.getAppSettingValue(config));
    }
}
