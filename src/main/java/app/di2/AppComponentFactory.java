package app.di2;

import javax.inject.Provider;

import actions.AppComponent;
import app.inject.LazyBinding;
import app.inject.runtime.Preconditions;

public final class AppComponentFactory implements Provider {
    /**
     * Passes the lazy binding and the direct component; BrandedServiceModule's companion decides
     * what is returned.
     */
    public static AppComponent provideAppComponent(LazyBinding<AppComponent> lazy, AppComponent component) {
        return Preconditions.checkNotNullFromProvides(BrandedServiceModule.companion.provideAppComponent(lazy, component));
    }
}
