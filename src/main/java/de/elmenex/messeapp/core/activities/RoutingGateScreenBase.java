/*
 * Runs injection for this BaseActivity subtype when its context arrives, via a listener registered
 * in the constructor; injectDependencies casts the generated component to
 * RoutingGatePickerInjector and calls injectRoutingGatePicker with this activity.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class RoutingGateScreenBase extends BaseActivity {

    private boolean injected = false;

    RoutingGateScreenBase() {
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

    /**
     * The unchecked cast of this requires the runtime instance to implement
     * GeneratedComponentManager.
     */
    @Override
    protected void injectDependencies() {
      if (!injected) {
        injected = true;
        ((RoutingGatePickerInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectRoutingGatePicker(UnsafeCasts.unsafeCast(this));
      }
    }
}
