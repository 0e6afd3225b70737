/*
 * Provider that resolves the CoroutineScope by calling ConfigModule's provides method on each get
 * and passing the result through Preconditions.checkNotNullFromProvides.
 */
package app.coroutines;

import app.inject.runtime.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ConfigModuleFactory implements Provider<CoroutineScope> {
    public CoroutineScope get() {
        return createConfig();
    }

    public static CoroutineScope createConfig() {
        return Preconditions.checkNotNullFromProvides(ConfigModule.instance.provideConfig());
    }
}
