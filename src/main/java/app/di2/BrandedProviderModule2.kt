package app.di2

import branding.BrandedOptional
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import download2.DownloadSource
import javax.inject.Singleton

/**
 * Binds DownloadSource as one shared instance, with the branded binding taking precedence over
 * coreInstance through or().
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class BrandedProviderModule2 {
    companion object {
        @Provides
        @Singleton
        fun provideBrandedProvider(brandedInstance: BrandedOptional<DownloadSource>, coreInstance: DownloadSource): DownloadSource =
            brandedInstance.or(coreInstance)
    }
}
