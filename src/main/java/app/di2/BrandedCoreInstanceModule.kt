package app.di2

import branding.BrandedOptional
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import match.backend.LoginService

/**
 * Binds LoginService as one shared instance, with the branded binding taking precedence over
 * coreInstance through or().
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class BrandedCoreInstanceModule {
    companion object {
        @Provides
        @Singleton
        fun provideBrandedCoreInstance(brandedInstance: BrandedOptional<LoginService>, coreInstance: LoginService): LoginService =
            brandedInstance.or(coreInstance)
    }
}
