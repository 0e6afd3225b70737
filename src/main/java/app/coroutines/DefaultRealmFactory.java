/*
 * Provider for the unqualified CoroutineDispatcher. Each get calls RealmModule.provideDefaultRealm
 * afresh, so it yields the main thread's immediate dispatcher, passed through
 * Preconditions.checkNotNullFromProvides.
 */
package app.coroutines;

import app.inject.runtime.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DefaultRealmFactory implements Provider<CoroutineDispatcher> {
    public CoroutineDispatcher get() {
        return createDefaultRealm();
    }

    public static CoroutineDispatcher createDefaultRealm() {
        return Preconditions.checkNotNullFromProvides(RealmModule.instance.provideDefaultRealm());
    }
}
