/*
 * DashboardActivity layer that injects itself once its context is available, by casting its
 * generated component to BrandingActivityInjector and calling injectActivity.
 */
package de.elmenex.di;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import de.elmenex.messeapp.core.activities.DashboardActivity;

public abstract class BrandingInjectedActivity extends DashboardActivity {
  private boolean injected = false;

  BrandingInjectedActivity() {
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
    // The flag makes every call after the first a no-op; the cast requires this object to be a
    // BrandingDashboardActivity, otherwise it throws ClassCastException.
    if (!injected) {
      injected = true;
      ((BrandingActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this)).generatedComponent()).injectActivity((BrandingDashboardActivity) UnsafeCasts.<BrandingDashboardActivity>unsafeCast(this));
    }
  }
}
