/*
 * Base for the user-picking activity on top of AbstractFragmentActivity. The constructor hooks a
 * context-available listener, and injectDependencies passes this activity, cast to
 * PickUserActivity, to the component's PickUserActivityBaseInjector.
 */
package de.elmenex.messeapp.core.presentation.userpicker;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import de.elmenex.messeapp.core.presentation.AbstractFragmentActivity;

import app.hilt.internal.Casts;
import app.hilt.internal.ComponentManagerOwner;

/**
 * Injects PickUserActivity once, on the first context-available callback.
 */
public abstract class PickUserActivityBase extends AbstractFragmentActivity {
  private boolean injected = false;

  /**
   * Done in the constructor so the hook exists before onCreate dispatches context-available
   * callbacks.
   */
  PickUserActivityBase() {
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
    // The flag is set before injecting, so any call after the first is ignored.
    if (!injected) {
      injected = true;
      ((PickUserActivityBaseInjector) ((ComponentManagerOwner) Casts.unsafeCast(this)).generatedComponent()).inject((PickUserActivity) Casts.unsafeCast(this));
    }
  }
}
