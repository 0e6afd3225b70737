package app.di2;

import javax.inject.Provider;

import app.geofence.GeoFencingManager;
import app.inject.LazyBinding;
import app.inject.runtime.Preconditions;

public final class GeoFencingManagerFactory implements Provider {
    /**
     * Distinct from GeoFenceManagerFactory: same module, but provides GeoFencingManager via
     * provideGeoFencingManager.
     */
    public static GeoFencingManager provideGeoFencingManager(LazyBinding<GeoFencingManager> lazy, GeoFencingManager manager) {
        return Preconditions.checkNotNullFromProvides(BrandedServicesModule.INSTANCE.provideGeoFencingManager(lazy, manager));
    }
}
