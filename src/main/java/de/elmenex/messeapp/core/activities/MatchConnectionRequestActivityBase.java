/*
 * Performs one-time field injection for a MatchConnectionActivity subtype: the constructor
 * registers a context listener, which calls injectDependencies once the context exists; that
 * method casts the generated component to MatchConnectionRequestActivityInjector and hands over
 * this activity.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class MatchConnectionRequestActivityBase extends MatchConnectionActivity {

    private boolean injected = false;

    MatchConnectionRequestActivityBase() {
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
      // The flag is checked and set before injecting, so repeated calls on this instance do
      // nothing.
      if (!injected) {
        injected = true;
        ((MatchConnectionRequestActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectMatchConnectionRequestActivity(UnsafeCasts.unsafeCast(this));
      }
    }
}
