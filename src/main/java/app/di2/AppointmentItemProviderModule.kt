package app.di2

import app.listpage.ListDataSource
import branding.BrandedOptional
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Resolves ListDataSource only from a branded binding; with none present, injection fails with
 * NotImplementedError.
 */
@InstallIn(SingletonComponent::class)
@Module
abstract class AppointmentItemProviderModule {
    companion object {
        @Provides
        @Singleton
        fun provideAppointmentItemProvider(brandedInstance: BrandedOptional<ListDataSource>): ListDataSource =
            (brandedInstance.orNull() ?: throw NotImplementedError("AppointmentItemProvider is not implemented"))
    }
}
