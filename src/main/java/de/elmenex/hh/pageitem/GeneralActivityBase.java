/*
 * Injects KoelnTermsAndConditionsActivity through the generated component, cast to
 * GeneralActivityInjector. The constructor hooks a context listener that runs injectDependencies.
 * The injected flag allows one injection per instance.
 */
package de.elmenex.hh.pageitem;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import de.elmenex.messeapp.core.activities.BaseActivity;

/**
 * Hilt base of KoelnTermsAndConditionsActivity: injects it once, when its context becomes available. The component
 * must implement GeneralActivityInjector.
 */
public abstract class GeneralActivityBase extends BaseActivity {

    private boolean injected = false;

    /**
     * Hooking the listener at construction makes injection happen inside super.onCreate, ahead of
     * subclass code after it.
     */
    GeneralActivityBase() {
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
      // Marking injected first makes repeated calls, from the listener or the base activity,
      // no-ops.
      if (!injected) {
        injected = true;
        ((GeneralActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectKoelnTermsAndConditionsActivity(UnsafeCasts.unsafeCast(this));
      }
    }
}
