/*
 * Supplies GeoFenceRelevanceUseCase. An optional binding and a CoreCalculateGeoFenceRelevance
 * instance go to BrandedProviderModule's companion, which returns the chosen implementation. This
 * is BrandedProviderModule, which is distinct from the BrandedProviderModule2 used for
 * DownloadSource.
 */
package app.di2;

import javax.inject.Provider;

import app.geofence3.CoreCalculateGeoFenceRelevance;
import app.geofence3.GeoFenceRelevanceUseCase;
import com.google.common.base.Optional;
import app.inject.runtime.Preconditions;

public final class GeoFenceRelevanceUseCaseFactory {
    public static GeoFenceRelevanceUseCase provideGeoFenceRelevanceUseCase(Optional<GeoFenceRelevanceUseCase> lazy, CoreCalculateGeoFenceRelevance useCase) {
        return Preconditions.checkNotNullFromProvides(BrandedProviderModule.Companion.provideBrandedProvider(lazy, useCase));
    }
}
