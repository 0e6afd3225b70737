/*
 * Resolves the app-wide OnboardingConfig from an optional @Branded binding. Unlike the other
 * optional bindings here, there is no core fallback, so a build without a branded config cannot
 * supply one.
 */
package app.di2

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import com.google.common.base.Optional
import app.res.OnboardingConfig

import javax.inject.Singleton
import branding.Branded
import dagger.BindsOptionalOf

@Module
@InstallIn(SingletonComponent::class)
abstract class AppSettingsModule {
    /**
     * Only declares the optional binding; when nothing binds it, Dagger injects Optional.absent().
     */
    @BindsOptionalOf @Branded abstract fun brandedOnboardingConfig(): OnboardingConfig
    companion object {
        /**
         * Singleton, so a null orNull() fails once, at first injection, with NotImplementedError.
         */
        @Provides
        @Singleton
        fun appSettings(@Branded brandedInstance: Optional<OnboardingConfig>): OnboardingConfig =
            brandedInstance.orNull() ?: throw NotImplementedError("AppSettings is not implemented")
    }
}
