/*
 * Supplies GeoFencingManager through BrandedServicesModule.provideSecondaryService, given an
 * optional binding and an AlriRexGeoFencingManager. GeoFenceManagerFactory uses provideService on
 * the same module with the same concrete type.
 */
package app.di2;

import javax.inject.Provider;

import app.alrirex.AlriRexGeoFencingManager;
import geofencing.GeoFencingManager;
import com.google.common.base.Optional;
import app.inject.runtime.Preconditions;

public final class GeoFencingManagerFactory {
    public static GeoFencingManager provideGeoFencingManager(Optional<GeoFencingManager> lazy, AlriRexGeoFencingManager manager) {
        return Preconditions.checkNotNullFromProvides(BrandedServicesModule.Companion.provideSecondaryService(lazy, manager));
    }
}
