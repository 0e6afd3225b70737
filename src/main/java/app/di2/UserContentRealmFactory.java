/*
 * Opens the user-content Realm for a RealmConfiguration through AppModule.openUserContentRealm.
 * The parameter type is the same RealmConfiguration the default Realm factories take, so which
 * configuration arrives depends on the binding.
 */
package app.di2;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import javax.inject.Provider;

import app.inject.runtime.Preconditions;

public final class UserContentRealmFactory {
    public static Realm provideUserContentRealm(RealmConfiguration configuration) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.openUserContentRealm(configuration));
    }
}
