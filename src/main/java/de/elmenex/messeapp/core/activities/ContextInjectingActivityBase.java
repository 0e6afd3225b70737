/*
 * Injects the activity's dependencies through the Hilt component the first time a context becomes
 * available. The listener is added in the constructor, so it is in place before the activity
 * receives any context.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ContextInjectingActivityBase extends BaseActivity {
  /**
   * Lets later context callbacks, or direct calls to injectDependencies, inject at most once.
   */
  private boolean injected = false;

  ContextInjectingActivityBase() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectDependencies();
      }
    });
  }

  @Override
  protected void injectDependencies() {
    if(!injected) {
      injected = true;
      ((LoadingScreenActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectLoadingScreen((LoadingScreenActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
