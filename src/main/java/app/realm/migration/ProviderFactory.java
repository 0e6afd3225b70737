/*
 * Supplies AppRealmMigration objects: get() delegates to the static newInstance(), and each call
 * builds a new one with the no-argument constructor, with nothing cached.
 */
package app.realm.migration;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ProviderFactory implements Provider<AppRealmMigration> {
    @Override
    public AppRealmMigration get() {
        return newInstance();
    }

    public static AppRealmMigration newInstance() {
        return new AppRealmMigration();
    }
}
