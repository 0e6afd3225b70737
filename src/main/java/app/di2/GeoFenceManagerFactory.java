package app.di2;

import javax.inject.Provider;

import app.geofence.GeoFenceManager;
import app.inject.LazyBinding;
import app.inject.runtime.Preconditions;

public final class GeoFenceManagerFactory implements Provider {
    /**
     * Passes both the lazy binding and the direct manager; BrandedServicesModule decides what is
     * returned.
     */
    public static GeoFenceManager provideGeoFenceManager(LazyBinding<GeoFenceManager> lazy, GeoFenceManager manager) {
        return Preconditions.checkNotNullFromProvides(BrandedServicesModule.INSTANCE.provideGeoFenceManager(lazy, manager));
    }
}
