/*
 * Injects the activity as a PickUserActivity_ through the component's PickUserActivityInjector.
 * The injection is started by a context-available listener that the constructor registers.
 */
package de.elmenex.messeapp.core.presentation.userpicker;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.hilt.internal.Casts;
import app.hilt.internal.ComponentManagerOwner;

abstract class PickUserActivityInjectableBase extends PickUserActivity {
  private boolean injected = false;

  /**
   * The listener exists from construction, so it fires when onCreate dispatches context-available
   * callbacks.
   */
  PickUserActivityInjectableBase() {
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
    // The guard flag is set first, so a later call from the listener or from PickUserActivity code
    // does nothing.
    if (!injected) {
      injected = true;
      ((PickUserActivityInjector) ((ComponentManagerOwner) Casts.unsafeCast(this)).generatedComponent()).inject((PickUserActivity_) Casts.unsafeCast(this));
    }
  }
}
