/*
 * Injects this activity's dependencies once its context is ready: the constructor registers a
 * context listener, which calls injectDependencies, which hands the activity to the generated
 * component cast to MatchConnectionRequestInjector.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ConnectionRequestScreenBase extends BaseActivity {

    private boolean injected = false;

    ConnectionRequestScreenBase() {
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
        // The flag is set before injecting, so any later call on this instance does nothing.
        injected = true;
        ((MatchConnectionRequestInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectMatchConnectionRequest(UnsafeCasts.unsafeCast(this));
      }
    }
}
