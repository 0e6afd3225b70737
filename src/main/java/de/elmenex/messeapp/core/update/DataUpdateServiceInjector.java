/*
 * Assigns DataUpdateService's three injected fields from outside the class through static setters,
 * which works because those fields are public.
 */
package de.elmenex.messeapp.core.update;

import app.update.UpdateManager;

import io.realm.Realm;

public final class DataUpdateServiceInjector {

    public static void setRealm(DataUpdateService hiltService, Realm realm) {
        hiltService.realm = realm;
    }

    public static void setDataManager(DataUpdateService hiltService, UpdateManager dataManager) {
        hiltService.dataManager = dataManager;
    }

    public static void setSecondaryRealm(DataUpdateService hiltService, Realm secondaryRealm) {
        hiltService.secondaryRealm = secondaryRealm;
    }
}
