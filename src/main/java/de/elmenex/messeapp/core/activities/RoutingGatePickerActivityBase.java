/*
 * Injects a RoutingGatePickerActivity subtype once: a listener registered at construction calls
 * injectDependencies when the context is ready, and that method passes this activity to
 * injectRoutingGatePickerActivity on the generated component cast to
 * RoutingGatePickerActivityInjector.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class RoutingGatePickerActivityBase extends RoutingGatePickerActivity {

    private boolean injected = false;

    RoutingGatePickerActivityBase() {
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
      if (!injected) {
        // The flag is set first, so no later trigger on this instance injects again.
        injected = true;
        ((RoutingGatePickerActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectRoutingGatePickerActivity(UnsafeCasts.unsafeCast(this));
      }
    }
}
