/*
 * Supplies LoginService. An optional binding and a LoginErrorDialogs instance are passed to
 * BrandedCoreInstanceModule's companion, which returns the instance used.
 */
package app.di2;

import javax.inject.Provider;

import match.backend.LoginErrorDialogs;
import match.backend.LoginService;
import com.google.common.base.Optional;
import app.inject.runtime.Preconditions;

public final class LoginServiceFactory {
    public static LoginService provideLoginService(Optional<LoginService> lazy, LoginErrorDialogs service) {
        return Preconditions.checkNotNullFromProvides(BrandedCoreInstanceModule.Companion.provideBrandedCoreInstance(lazy, service));
    }
}
