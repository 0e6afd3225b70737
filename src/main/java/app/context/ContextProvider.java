/*
 * Adapts AppContextModule to javax.inject.Provider: each get delegates to the static
 * provideContext, which returns the module's Context after passing it through
 * Preconditions.checkNotNullFromProvides.
 */
package app.context;

import android.content.Context;

import javax.inject.Provider;

import app.inject.runtime.Preconditions;

public final class ContextProvider implements Provider<Context> {
  private final AppContextModule module;

  public ContextProvider(AppContextModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static Context provideContext(AppContextModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
