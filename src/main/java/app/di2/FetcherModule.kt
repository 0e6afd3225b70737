/*
 * Selects the app-wide Fetcher: a @Branded Fetcher when some module binds one, otherwise the
 * InboundFilterChain core instance.
 */
package app.di2

import app.notifications2.Fetcher
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import com.google.common.base.Optional

import javax.inject.Singleton
import branding.Branded
import dagger.BindsOptionalOf
import app.notifications2.InboundFilterChain

@Module
@InstallIn(SingletonComponent::class)
abstract class FetcherModule {
    /**
     * Declaring the optional binding keeps the graph valid when no branded Fetcher exists.
     */
    @BindsOptionalOf @Branded abstract fun brandedFetcher(): Fetcher
    /**
     * coreInstance is injected eagerly, so the InboundFilterChain is built even when a branded
     * Fetcher wins.
     */
    companion object {
        /**
         * Singleton, so or(coreInstance) is evaluated once and every consumer shares that Fetcher.
         */
        @Provides
        @Singleton
        fun fetcher(@Branded brandedInstance: Optional<Fetcher>, coreInstance: InboundFilterChain): Fetcher = brandedInstance.or(coreInstance)
    }
}
