package app.di2;

import javax.inject.Provider;

import download2.DownloadSource;
import app.inject.LazyBinding;
import app.inject.runtime.Preconditions;

public final class DownloadSourceFactory implements Provider {
    /**
     * Uses BrandedProviderModule2, not BrandedProviderModule; passes both the lazy binding and the
     * direct source.
     */
    public static DownloadSource provideDownloadSource(LazyBinding<DownloadSource> lazy, DownloadSource source) {
        return Preconditions.checkNotNullFromProvides(BrandedProviderModule2.companion.provideDownloadSource(lazy, source));
    }
}
