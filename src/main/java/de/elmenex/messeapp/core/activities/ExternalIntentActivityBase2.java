/*
 * Injects the external-intent screen a single time. The listener registered in the constructor
 * calls injectDependencies on context availability, which casts the holder's component to
 * ExternalIntentInjector and passes this in as an ExternalIntentActivity.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ExternalIntentActivityBase2 extends BaseActivity {

  private boolean componentInjected = false;

  ExternalIntentActivityBase2() {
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
    // Set before the injection call, so any repeated call skips it.
    if (!componentInjected) {
      componentInjected = true;
      ((ExternalIntentInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
        .injectExternalIntent((ExternalIntentActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
