/*
 * Supplies TransportApi from one Optional through PublicTransportApiModule's companion, which
 * decides the result when the Optional is empty.
 */
package app.di2;

import javax.inject.Provider;

import app.transport.TransportApi;
import com.google.common.base.Optional;
import app.inject.runtime.Preconditions;

public final class TransportApiFactory {
    public static TransportApi provideTransportApi(Optional<TransportApi> lazy) {
        return Preconditions.checkNotNullFromProvides(PublicTransportApiModule.Companion.providePublicTransportApi(lazy));
    }
}
