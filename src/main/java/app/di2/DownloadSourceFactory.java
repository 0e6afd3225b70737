/*
 * Supplies the DownloadSource binding. An optional DownloadSource and a concrete
 * AddPossibleConversionImpl are forwarded to BrandedProviderModule2's companion, which decides the
 * returned instance.
 */
package app.di2;

import javax.inject.Provider;

import download2.AddPossibleConversionImpl;
import download2.DownloadSource;
import com.google.common.base.Optional;
import app.inject.runtime.Preconditions;

public final class DownloadSourceFactory {
    public static DownloadSource provideDownloadSource(Optional<DownloadSource> lazy, AddPossibleConversionImpl source) {
        return Preconditions.checkNotNullFromProvides(BrandedProviderModule2.Companion.provideBrandedProvider(lazy, source));
    }
}
