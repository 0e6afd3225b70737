/*
 * Injects this activity once its context is available: a listener registered in the constructor
 * calls injectDependencies, which casts the generated component to EventCallback and passes the
 * activity to handleCallback.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ExternalIntentActivityBase extends NavHostActivity {

    private boolean injected = false;

    ExternalIntentActivityBase() {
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
        // Setting the flag first keeps a second trigger from repeating the call.
        injected = true;
        ((EventCallback) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).handleCallback(UnsafeCasts.unsafeCast(this));
      }
    }
}
