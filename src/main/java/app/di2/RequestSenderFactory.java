package app.di2;

import javax.inject.Provider;

import app.notifications2.RequestSender;
import app.inject.LazyBinding;
import app.inject.runtime.Preconditions;

public final class RequestSenderFactory implements Provider {
    /**
     * Passes both the lazy binding and the direct sender to BrandedInstanceModule's companion,
     * which decides the result.
     */
    public static RequestSender provideRequestSender(LazyBinding<RequestSender> lazy, RequestSender sender) {
        return Preconditions.checkNotNullFromProvides(BrandedInstanceModule.companion.provideRequestSender(lazy, sender));
    }
}
