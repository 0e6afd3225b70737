package app.di2

import actions.AppComponent
import branding.BrandedOptional
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Binds AppComponent as one shared instance, with the branded binding taking precedence over
 * coreInstance through or().
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class BrandedServiceModule {
    companion object {
        @Provides
        @Singleton
        fun provideBrandedService(brandedInstance: BrandedOptional<AppComponent>, coreInstance: AppComponent): AppComponent =
            brandedInstance.or(coreInstance)
    }
}
