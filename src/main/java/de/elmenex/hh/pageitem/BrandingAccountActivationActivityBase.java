/*
 * Injects BrandingAccountActivationActivity from its generated component. The constructor
 * registers a listener, and the listener calls injectDependencies once the context is available.
 * The injected flag limits injection to one run per instance, whoever calls the method.
 */
package de.elmenex.hh.pageitem;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import de.elmenex.messeapp.core.activities.BaseActivity;

/**
 * Hilt base of BrandingAccountActivationActivity: injects it once, when its context becomes available. The component
 * must implement BrandingAccountActivationActivityInjector.
 */
public abstract class BrandingAccountActivationActivityBase extends BaseActivity {

    private boolean injected = false;

    /**
     * Registering here means injection runs during super.onCreate, before subclass code that
     * follows that call.
     */
    BrandingAccountActivationActivityBase() {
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
      // The flag is set before the cast and the call, so any repeated call does nothing.
      if (!injected) {
        injected = true;
        ((BrandingAccountActivationActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectBrandingAccountActivationActivity(UnsafeCasts.unsafeCast(this));
      }
    }
}
