/*
 * Creates a RealmConfiguration from an AppRealmMigration through
 * createAppDefaultRealmConfiguration. DefaultRealmConfigurationFactory takes the same input but
 * calls createDefaultRealmConfiguration.
 */
package app.di2;

import io.realm.RealmConfiguration;

import javax.inject.Provider;

import app.realm.migration.AppRealmMigration;
import app.inject.runtime.Preconditions;

public final class RealmFactory {
    public static RealmConfiguration provideRealm(AppRealmMigration migration) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.createAppDefaultRealmConfiguration(migration));
    }
}
