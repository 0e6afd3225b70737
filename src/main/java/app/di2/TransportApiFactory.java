package app.di2;

import javax.inject.Provider;

import app.transport.TransportApi;
import app.inject.LazyBinding;
import app.inject.runtime.Preconditions;

public final class TransportApiFactory implements Provider {
    /**
     * Only the lazy binding goes to PublicTransportApiModule's companion; no direct instance is
     * passed.
     */
    public static TransportApi provideTransportApi(LazyBinding<TransportApi> lazy) {
        return Preconditions.checkNotNullFromProvides(PublicTransportApiModule.companion.provideTransportApi(lazy));
    }
}
