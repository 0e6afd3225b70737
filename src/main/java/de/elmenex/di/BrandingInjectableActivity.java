/*
 * Application base, extending CoreApplication, that owns the app-wide Dagger component:
 * componentManagerHolder builds DaggerAppComponent with this application as context, and onCreate
 * injects this object before CoreApplication's own startup.
 */
package de.elmenex.di;

import androidx.annotation.CallSuper;

import app.res.CoreApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BrandingInjectableActivity extends CoreApplication implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManagerHolder =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerAppComponent.builder()
              .appContextModule(new ApplicationContextModule(BrandingInjectableActivity.this))
              .build();
        }
      });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManagerHolder;
  }

  protected void injectDependencies() {
    // Runs once; it needs the component to implement BrandingApplicationInjector and this object
    // to be a BrandingApplication, otherwise the casts throw ClassCastException.
    if (!injected) {
      injected = true;
      ((BrandingApplicationInjector) generatedComponent()).injectApplication((BrandingApplication) UnsafeCasts.<BrandingApplication>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes before super.onCreate so the fields are already set when CoreApplication's
    // startup code runs.
    injectDependencies();
    super.onCreate();
  }
}
