/*
 * Injects a LoadingScreenActivity subtype's dependencies when its context becomes available, via a
 * listener added during construction; injectDependencies gets the generated component, casts it to
 * LoadingScreenInjector and calls injectLoadingScreen.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class LoadingScreenActivityBase extends LoadingScreenActivity {

    private boolean injected = false;

    /**
     * Registering here puts the listener in place before any lifecycle callback runs.
     */
    LoadingScreenActivityBase() {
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
        injected = true;
        ((LoadingScreenInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectLoadingScreen(UnsafeCasts.unsafeCast(this));
      }
    }
}
