/*
 * Supplies OnboardingConfig from one Optional through AppSettingsModule's companion. Several URL
 * factories here take an OnboardingConfig as input.
 */
package app.di2;

import javax.inject.Provider;

import app.res.OnboardingConfig;
import com.google.common.base.Optional;
import app.inject.runtime.Preconditions;

public final class OnboardingConfigFactory {
    public static OnboardingConfig provideOnboardingConfig(Optional<OnboardingConfig> lazy) {
        return Preconditions.checkNotNullFromProvides(AppSettingsModule.Companion.appSettings(lazy));
    }
}
