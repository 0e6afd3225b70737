package app.di2;

import javax.inject.Provider;

import app.res.OnboardingConfig;
import app.inject.LazyBinding;
import app.inject.runtime.Preconditions;

public final class OnboardingConfigFactory implements Provider {
    /**
     * Only the lazy binding is passed; AppSettingValueFactory, SotUrlFactory and others depend on
     * this config.
     */
    public static OnboardingConfig provideOnboardingConfig(LazyBinding<OnboardingConfig> lazy) {
        return Preconditions.checkNotNullFromProvides(AppSettingsModule.INSTANCE.provideOnboardingConfig(lazy));
    }
}
