/*
 * Supplies the AppComponent binding. An optional AppComponent and a MembersInjector for that type
 * both go to BrandedServiceModule's companion, which decides what is returned, and the value then
 * goes through checkNotNullFromProvides.
 */
package app.di2;

import javax.inject.Provider;

import actions.AppComponent;
import dagger.MembersInjector;
import com.google.common.base.Optional;
import app.inject.runtime.Preconditions;

public final class AppComponentFactory {
    public static AppComponent provideAppComponent(Optional<AppComponent> lazy, MembersInjector<AppComponent> component) {
        return Preconditions.checkNotNullFromProvides(BrandedServiceModule.Companion.provideBrandedService(lazy, component));
    }
}
