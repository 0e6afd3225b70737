/*
 * Injects BrandingProfileSettingsActivity from its generated component, cast to
 * ActivityComponentInjector. A listener registered at construction triggers injectDependencies
 * when the context becomes available. The injected flag keeps any later call from injecting a
 * second time.
 */
package de.elmenex.hh.pageitem;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import de.elmenex.messeapp.core.activities.ProfileSettingsActivity;

/**
 * Hilt base of BrandingProfileSettingsActivity: injects it once, when its context becomes available. The component
 * must implement ActivityComponentInjector.
 */
public abstract class ComponentActivityBase extends ProfileSettingsActivity {

    private boolean injected = false;

    /**
     * The listener must exist before onCreate runs, so fields are set by the time subclass code
     * after super.onCreate uses them.
     */
    ComponentActivityBase() {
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
      // The first call wins; every later call, from the listener or elsewhere, returns at once.
      if (!injected) {
        injected = true;
        ((ActivityComponentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectBrandingProfileSettingsActivity(UnsafeCasts.unsafeCast(this));
      }
    }
}
