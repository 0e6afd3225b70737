/*
 * Registers, at construction, a listener that injects this activity's fields when its context is
 * available; injection goes through the generated component viewed as a
 * NavHostWithoutToolbarActivityInjector and happens at most once per instance.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ContactScreenBase extends NavHostActivity {

    private boolean injected = false;

    ContactScreenBase() {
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
     * Both casts are unchecked, so a component or activity of the wrong type fails with
     * ClassCastException here.
     */
    @Override
    protected void injectDependencies() {
      if (!injected) {
        injected = true;
        ((NavHostWithoutToolbarActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectNavHostWithoutToolbar(UnsafeCasts.unsafeCast(this));
      }
    }
}
