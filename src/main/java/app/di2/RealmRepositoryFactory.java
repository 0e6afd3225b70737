/*
 * Opens a Realm from a RealmConfiguration through AppModule.openDefaultRealm and returns the Realm
 * itself, not a repository object.
 */
package app.di2;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import javax.inject.Provider;

import app.inject.runtime.Preconditions;

public final class RealmRepositoryFactory {
    public static Realm provideRealmRepository(RealmConfiguration configuration) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.openDefaultRealm(configuration));
    }
}
