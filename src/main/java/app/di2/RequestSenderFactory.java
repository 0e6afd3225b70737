/*
 * Supplies RequestSender from an optional binding and an OutboundFilterChain through
 * BrandedInstanceModule's companion; FetcherFactory takes an InboundFilterChain in the same way.
 */
package app.di2;

import javax.inject.Provider;

import app.notifications2.OutboundFilterChain;
import app.notifications2.RequestSender;
import com.google.common.base.Optional;
import app.inject.runtime.Preconditions;

public final class RequestSenderFactory {
    public static RequestSender provideRequestSender(Optional<RequestSender> lazy, OutboundFilterChain sender) {
        return Preconditions.checkNotNullFromProvides(BrandedInstanceModule.Companion.provideBrandedInstance(lazy, sender));
    }
}
