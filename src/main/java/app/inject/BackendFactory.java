/*
 * Supplies the geofencing manager by passing the factory, context, saver, key-value store and data
 * manager to AppModule's provider, then checks the result with checkNotNullFromProvides.
 */
package app.inject;

import android.content.Context;

import app.quanolix.SolraRixDataManager;
import app.alrirex.AlriRexGeoFencingManager;
import app.notifications2.GeoFenceSaver;
import de.elmenex.messeapp.core.tools.KeyValueStore;

import javax.inject.Provider;

import app.di2.AppModule;

import app.inject.runtime.Preconditions;

public final class BackendFactory {

    /**
     * Static with no cached instance, so each call asks the module again.
     */
    public static AlriRexGeoFencingManager create(AlriRexGeoFencingManager.GeoFencingManagerFactory factory, Context context, GeoFenceSaver saver, KeyValueStore store, SolraRixDataManager solraRixManager) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideGeoFencingManager(factory, context, saver, store, solraRixManager));
    }
}
