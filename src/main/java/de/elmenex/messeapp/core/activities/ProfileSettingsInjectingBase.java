/*
 * Injects a BaseActivity subtype's fields after its context is available: the constructor
 * registers a listener that calls injectDependencies, which casts this activity to
 * ProfileSettingsActivity, the type the injector method takes, and passes it to
 * injectProfileSettingsBase on the component.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ProfileSettingsInjectingBase extends BaseActivity {

    private boolean injected = false;

    /**
     * Package-private, so subclasses must be in this package.
     */
    ProfileSettingsInjectingBase() {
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
        ((ProfileSettingsBaseInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectProfileSettingsBase(UnsafeCasts.unsafeCast(this));
      }
    }
}
