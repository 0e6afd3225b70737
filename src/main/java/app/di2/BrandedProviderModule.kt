/*
 * Chooses the GeoFenceRelevanceUseCase for the app. If any module binds a @Branded implementation,
 * the declared optional is present and that instance wins; otherwise
 * CoreCalculateGeoFenceRelevance is used.
 */
package app.di2

import app.geofence3.GeoFenceRelevanceUseCase
import branding.Branded
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import com.google.common.base.Optional
import dagger.BindsOptionalOf
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import app.geofence3.CoreCalculateGeoFenceRelevance

@Module
@InstallIn(SingletonComponent::class)
abstract class BrandedProviderModule {
    @BindsOptionalOf @Branded abstract fun brandedGeoFenceRelevanceUseCase(): GeoFenceRelevanceUseCase
    companion object {
        @Provides
        @Singleton
        fun provideBrandedProvider(@Branded brandedInstance: Optional<GeoFenceRelevanceUseCase>, coreInstance: CoreCalculateGeoFenceRelevance) : GeoFenceRelevanceUseCase {
            // Dagger builds the core instance even when the branded one is chosen.
            return brandedInstance.or(coreInstance)
        }
    }
}
