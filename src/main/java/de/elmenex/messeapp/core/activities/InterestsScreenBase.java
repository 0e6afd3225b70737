/*
 * Hooks injection into context availability: the constructor adds a listener, and the listener's
 * call to injectDependencies passes this activity to injectMatchInterestsBase on the generated
 * component, cast to MatchInterestsBaseInjector.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InterestsScreenBase extends BaseActivity {

    private boolean injected = false;

    InterestsScreenBase() {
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
     * Whether called by the listener or by any other caller, only the first call injects.
     */
    @Override
    protected void injectDependencies() {
      if (!injected) {
        injected = true;
        ((MatchInterestsBaseInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectMatchInterestsBase(UnsafeCasts.unsafeCast(this));
      }
    }
}
