/*
 * Adapts AppContextModule to javax.inject.Provider: each get delegates to the static
 * provideApplication, which asks the module for its Application and passes it through
 * Preconditions.checkNotNullFromProvides.
 */
package app.context;

import android.app.Application;

import javax.inject.Provider;

import app.inject.runtime.Preconditions;

public final class ApplicationProvider implements Provider<Application> {
  private final AppContextModule module;

  public ApplicationProvider(AppContextModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication(module);
  }

  public static Application provideApplication(AppContextModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplication());
  }
}
