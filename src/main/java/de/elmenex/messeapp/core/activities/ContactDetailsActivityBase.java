/*
 * Runs dependency injection for this activity when its context becomes available, through a
 * listener added in the constructor; injectDependencies then passes the activity to the generated
 * component, used as a SplashActivityInjector.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class ContactDetailsActivityBase extends NavHostWithoutToolbarActivity {

    private boolean injected = false;

    /**
     * Package-private, so only subclasses in this package can extend it.
     */
    ContactDetailsActivityBase() {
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
        ((SplashActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSplash(UnsafeCasts.unsafeCast(this));
      }
    }
}
