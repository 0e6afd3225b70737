/*
 * Provider for the dispatcher from RealmModule.provideNamedRealm. It keeps no cache, so every get
 * calls that method again and receives a new single-thread dispatcher.
 */
package app.coroutines;

import app.inject.runtime.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class NamedRealmFactory implements Provider<CoroutineDispatcher> {
    public CoroutineDispatcher get() {
        return createNamedRealm();
    }

    public static CoroutineDispatcher createNamedRealm() {
        return Preconditions.checkNotNullFromProvides(RealmModule.instance.provideNamedRealm());
    }
}
