/*
 * Injects this BaseActivity subtype's fields once its context exists: a listener added in the
 * constructor calls injectDependencies, which passes this activity to injectTopicConfig on the
 * generated component and sets a flag so the injection runs once per instance.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The component must implement TopicConfigActivityInjector, or the cast in injectDependencies throws
 * ClassCastException.
 */
public abstract class TicketScreenBase extends BaseActivity {

    private boolean injected = false;

    /**
     * Package-private, so only subclasses in the same package can extend it.
     */
    TicketScreenBase() {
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
        ((TopicConfigActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectTopicConfig(UnsafeCasts.unsafeCast(this));
      }
    }
}
