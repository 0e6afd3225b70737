/*
 * Injects the dashboard once per instance. The constructor registers a context-available listener,
 * and its callback runs injectDependencies, which takes the holder's component as a
 * DashboardActivityInjector and passes this in as a DashboardActivity.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class DashboardBaseActivity extends BaseActivity {

  private boolean componentInjected = false;

  DashboardBaseActivity() {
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
    // The flag makes later calls no-ops, so members are injected only once.
    if (!componentInjected) {
      componentInjected = true;
      ((DashboardActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectDashboardActivity(
        (DashboardActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
