package app.di2;

import javax.inject.Provider;

import match.backend.LoginService;
import app.inject.LazyBinding;
import app.inject.runtime.Preconditions;

public final class LoginServiceFactory implements Provider {
    /**
     * Passes the lazy binding and the direct service; BrandedCoreInstanceModule's companion
     * decides what is returned.
     */
    public static LoginService provideLoginService(LazyBinding<LoginService> lazy, LoginService service) {
        return Preconditions.checkNotNullFromProvides(BrandedCoreInstanceModule.companion.provideLoginService(lazy, service));
    }
}
