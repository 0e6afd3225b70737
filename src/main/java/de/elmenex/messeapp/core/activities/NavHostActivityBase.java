/*
 * Ties dependency injection for a NavHostActivity subtype to context availability; the listener
 * added in the constructor calls injectDependencies, which reaches the generated component as a
 * NavHostActivityInjector and runs injectNavHostActivity.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class NavHostActivityBase extends NavHostActivity {

    private boolean injected = false;

    NavHostActivityBase() {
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
      // Without this guard, each trigger would inject the fields again.
      if (!injected) {
        injected = true;
        ((NavHostActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectNavHostActivity(UnsafeCasts.unsafeCast(this));
      }
    }
}
