package app.di2;

import javax.inject.Provider;

import app.notifications2.Fetcher;
import app.inject.LazyBinding;
import app.inject.runtime.Preconditions;

public final class FetcherFactory implements Provider {
    /**
     * Passes both the lazy binding and the direct fetcher; BrandedFetcherModule decides what is
     * returned.
     */
    public static Fetcher provideFetcher(LazyBinding<Fetcher> lazy, Fetcher fetcher) {
        return Preconditions.checkNotNullFromProvides(BrandedFetcherModule.INSTANCE.provideFetcher(lazy, fetcher));
    }
}
