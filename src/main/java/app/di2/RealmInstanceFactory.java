/*
 * Opens a Realm for the given configuration through AppModule.openAppDefaultRealm;
 * RealmRepositoryFactory has the same shape but uses openDefaultRealm.
 */
package app.di2;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import javax.inject.Provider;

import app.inject.runtime.Preconditions;

public final class RealmInstanceFactory {
    public static Realm provideRealmInstance(RealmConfiguration configuration) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.openAppDefaultRealm(configuration));
    }
}
