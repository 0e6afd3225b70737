/*
 * Supplies GeoFenceManager from an optional binding and an AlriRexGeoFencingManager through
 * BrandedServicesModule.provideService. GeoFencingManagerFactory takes the same concrete type but
 * goes through provideSecondaryService.
 */
package app.di2;

import javax.inject.Provider;

import app.alrirex.AlriRexGeoFencingManager;
import geofencing.GeoFenceManager;
import com.google.common.base.Optional;
import app.inject.runtime.Preconditions;

public final class GeoFenceManagerFactory {
    public static GeoFenceManager provideGeoFenceManager(Optional<GeoFenceManager> lazy, AlriRexGeoFencingManager manager) {
        return Preconditions.checkNotNullFromProvides(BrandedServicesModule.Companion.provideService(lazy, manager));
    }
}
