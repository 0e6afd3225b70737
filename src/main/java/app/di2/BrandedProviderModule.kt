package app.di2

import app.geofence3.GeoFenceRelevanceUseCase
import branding.Branded
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
abstract class BrandedProviderModule {
    companion object {
        /**
         * A branded GeoFenceRelevanceUseCase replaces the core one when present; otherwise the
         * core instance is bound.
         */
        @Provides
        @Singleton
        fun provideBrandedProvider(brandedInstance: Branded<GeoFenceRelevanceUseCase>, coreInstance : GeoFenceRelevanceUseCase) : GeoFenceRelevanceUseCase {
            return brandedInstance.or(coreInstance)
        }
    }
}
