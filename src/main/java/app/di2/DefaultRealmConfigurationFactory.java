/*
 * Creates the default RealmConfiguration from an AppRealmMigration through
 * AppModule.createDefaultRealmConfiguration. RealmFactory takes the same input but calls
 * createAppDefaultRealmConfiguration, so the two can yield different configurations.
 */
package app.di2;

import io.realm.RealmConfiguration;

import javax.inject.Provider;

import app.realm.migration.AppRealmMigration;
import app.inject.runtime.Preconditions;

public final class DefaultRealmConfigurationFactory {
    public static RealmConfiguration provideDefaultRealmConfiguration(AppRealmMigration migration) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.createDefaultRealmConfiguration(migration));
    }
}
