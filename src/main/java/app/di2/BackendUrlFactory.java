/*
 * Returns the backend URL string from NetworkModule; it takes no inputs, so any variation comes
 * from the module alone.
 */
package app.di2;

import javax.inject.Provider;

import app.inject.runtime.Preconditions;

public final class BackendUrlFactory {
    public static String provideBackendUrl() {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.backendUrl());
    }
}
