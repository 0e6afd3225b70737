/*
 * Gets a Mapper from AppModule for the given geofencing manager and checks the result with
 * checkNotNullFromProvides; nothing is cached.
 */
package app.inject;

import app.alrirex.AlriRexGeoFencingManager;
import mapping.Mapper;

import javax.inject.Provider;

import app.di2.AppModule;

import app.inject.runtime.Preconditions;

public final class MapperFactory {
    public static Mapper create(AlriRexGeoFencingManager geoFencingManager) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMapper(geoFencingManager));
    }
}
