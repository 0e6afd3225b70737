package app.di2

import app.notifications2.RequestSender
import branding.BrandedOptional
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Binds RequestSender as one shared instance, with the branded binding taking precedence over
 * coreInstance through or().
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class BrandedInstanceModule {
    companion object {
        @Provides
        @Singleton
        fun provideBrandedInstance(brandedInstance: BrandedOptional<RequestSender>, coreInstance: RequestSender): RequestSender =
            brandedInstance.or(coreInstance)
    }
}
