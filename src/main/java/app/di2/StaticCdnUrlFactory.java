/*
 * Returns the static CDN URL string from NetworkModule; it takes no inputs.
 */
package app.di2;

import javax.inject.Provider;

import app.inject.runtime.Preconditions;

public final class StaticCdnUrlFactory {
    public static String provideStaticCdnUrl() {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.staticCdnUrl());
    }
}
