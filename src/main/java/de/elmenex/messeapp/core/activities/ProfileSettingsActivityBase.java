/*
 * Injects a ProfileSettingsActivity subtype when its context becomes available: the constructor
 * adds the listener, and injectDependencies passes this activity to injectProfileSettingsActivity
 * on the generated component cast to ProfileSettingsActivityInjector, guarded so it happens once.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class ProfileSettingsActivityBase extends ProfileSettingsActivity {

    private boolean injected = false;

    ProfileSettingsActivityBase() {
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
     * Both casts are unchecked, so a component of the wrong type surfaces as ClassCastException
     * here.
     */
    @Override
    protected void injectDependencies() {
      if (!injected) {
        injected = true;
        ((ProfileSettingsActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectProfileSettingsActivity(UnsafeCasts.unsafeCast(this));
      }
    }
}
