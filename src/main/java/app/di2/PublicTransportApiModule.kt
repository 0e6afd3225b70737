package app.di2

import app.transport.TransportApi
import branding.BrandedOptional
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Not scoped, so this runs on every injection; when orNull() yields null, injection throws
 * NotImplementedError.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class PublicTransportApiModule {
    companion object {
        @Provides
        fun providePublicTransportApi(brandedInstance: BrandedOptional<TransportApi>): TransportApi =
            (brandedInstance.orNull() ?: throw NotImplementedError("PublicTransportApi is not implemented"))
    }
}
