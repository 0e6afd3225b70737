/*
 * Injects a HomeAsUpActivity subtype once its context is available: the constructor registers a
 * listener, which calls injectDependencies, which passes this activity to injectActivity on the
 * generated component cast to ComponentInjector.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class SettingsScreenBase extends HomeAsUpActivity {

    private boolean injected = false;

    SettingsScreenBase() {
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
      // Only the first call on an instance gets past this check.
      if (!injected) {
        injected = true;
        ((ComponentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectActivity(UnsafeCasts.unsafeCast(this));
      }
    }
}
