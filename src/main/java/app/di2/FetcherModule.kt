package app.di2

import app.notifications2.Fetcher
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import g2.l_2

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class FetcherModule {
    companion object {
        /**
         * Singleton, so d is evaluated once and every consumer shares that Fetcher.
         */
        @Provides
        @Singleton
        fun fetcher(brandedInstance: l_2<Fetcher>, coreInstance: Fetcher): Fetcher = brandedInstance.d(coreInstance)
    }
}
