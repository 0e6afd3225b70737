package app.di2

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import g2.l_2
import app.res.OnboardingConfig

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class AppSettingsModule {
    companion object {
        /**
         * Singleton, so a null f() fails once, at first injection, with NotImplementedError.
         */
        @Provides
        @Singleton
        fun appSettings(brandedInstance: l_2<OnboardingConfig>): OnboardingConfig =
            brandedInstance.f() ?: throw NotImplementedError("AppSettings is not implemented")
    }
}
