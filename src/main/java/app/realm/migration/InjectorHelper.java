/*
 * Static helper that sets the tools field of an AppRealmMigration to a given KeyValueStore.
 */
package app.realm.migration;

import de.elmenex.messeapp.core.tools.KeyValueStore;

public final class InjectorHelper {

    public static void injectTools(AppRealmMigration instance, KeyValueStore tools) {
        instance.tools = tools;
    }
}
