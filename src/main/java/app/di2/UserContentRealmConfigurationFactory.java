/*
 * Creates the user-content RealmConfiguration from a UserContentRealmMigration through AppModule.
 * It is separate from the app-default configurations, which take an AppRealmMigration instead.
 */
package app.di2;

import io.realm.RealmConfiguration;

import javax.inject.Provider;

import app.realm.migration.UserContentRealmMigration;
import app.inject.runtime.Preconditions;

public final class UserContentRealmConfigurationFactory {
    public static RealmConfiguration provideUserContentRealmConfiguration(UserContentRealmMigration migration) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.createUserContentRealmConfiguration(migration));
    }
}
