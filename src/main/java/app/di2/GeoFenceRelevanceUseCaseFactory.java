package app.di2;

import javax.inject.Provider;

import app.geofence3.GeoFenceRelevanceUseCase;
import app.inject.LazyBinding;
import app.inject.runtime.Preconditions;

public final class GeoFenceRelevanceUseCaseFactory implements Provider {
    /**
     * Passes both the lazy binding and the direct instance; BrandedProviderModule decides which
     * one, or what else, is returned.
     */
    public static GeoFenceRelevanceUseCase provideGeoFenceRelevanceUseCase(LazyBinding<GeoFenceRelevanceUseCase> lazy, GeoFenceRelevanceUseCase useCase) {
        return Preconditions.checkNotNullFromProvides(BrandedProviderModule.INSTANCE.provideGeoFenceRelevanceUseCase(lazy, useCase));
    }
}
