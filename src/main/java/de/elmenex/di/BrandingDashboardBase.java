/*
 * Injects the dashboard activity when its context becomes available: the listener registered in
 * the constructor calls injectDependencies, which casts the generated component to
 * BrandingDashboardInjector and passes itself in.
 */
package de.elmenex.di;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class BrandingDashboardBase extends BrandingDashboardActivity {
  private boolean injected = false;

  BrandingDashboardBase() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectDependencies();
      }
    });
  }

  @Override
  protected void injectDependencies() {
    // The flag turns every call after the first into a no-op; the cast needs the runtime object to
    // be a BrandingDashboardActivity_, otherwise it throws ClassCastException.
    if (!injected) {
      injected = true;
      ((BrandingDashboardInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this)).generatedComponent()).injectDashboard((BrandingDashboardActivity_) UnsafeCasts.<BrandingDashboardActivity_>unsafeCast(this));
    }
  }
}
