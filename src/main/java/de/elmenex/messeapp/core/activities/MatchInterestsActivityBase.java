/*
 * Injects a MatchUserProfileActivity subtype once its context is available: a listener registered
 * in the constructor calls injectDependencies, which casts the generated component to
 * MatchInterestsActivityInjector and passes this activity in.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class MatchInterestsActivityBase extends MatchUserProfileActivity {

    private boolean injected = false;

    /**
     * The constructor is package-private, so only subclasses in this package can extend this
     * class.
     */
    MatchInterestsActivityBase() {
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
        ((MatchInterestsActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectMatchInterestsActivity(UnsafeCasts.unsafeCast(this));
      }
    }
}
