/*
 * Creates the RealmRepository from two Realm instances through AppModule.provideRealmRepository.
 */
package app.di2;

import io.realm.Realm;

import javax.inject.Provider;

import repository.RealmRepository;
import app.inject.runtime.Preconditions;

public final class RepositoryFactory {
    /**
     * The two Realms are forwarded in the order received, so swapping the arguments swaps their
     * roles inside the repository.
     */
    public static RealmRepository provideRepository(Realm realm, Realm secondRealm) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRealmRepository(realm, secondRealm));
    }
}
