/*
 * Supplies the Fetcher binding. An optional Fetcher and an InboundFilterChain go to
 * FetcherModule's companion, which chooses the instance; the argument named fetcher is the
 * InboundFilterChain.
 */
package app.di2;

import javax.inject.Provider;

import app.notifications2.Fetcher;
import app.notifications2.InboundFilterChain;
import com.google.common.base.Optional;
import app.inject.runtime.Preconditions;

public final class FetcherFactory {
    public static Fetcher provideFetcher(Optional<Fetcher> lazy, InboundFilterChain fetcher) {
        return Preconditions.checkNotNullFromProvides(FetcherModule.Companion.fetcher(lazy, fetcher));
    }
}
