/*
 * Injects this activity through ViewChangedActivityInjector once its context is available, with
 * the component fetched through ComponentManagerOwner.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.hilt.internal.Casts;
import app.hilt.internal.ComponentManagerOwner;

abstract class InjectableActivityBase extends TopicConfigActivity {
  private boolean injected = false;

  InjectableActivityBase() {
    this.registerContextListener();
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
   * Replaces the parent's injection rather than extending it; the flag makes any repeated listener
   * call a no-op, so injection runs once.
   */
  @Override
  protected void injectDependencies() {
    if (!injected) {
      injected = true;
      ViewChangedActivityInjector injector = ((ViewChangedActivityInjector) ((ComponentManagerOwner) Casts.unsafeCast(this)).generatedComponent());
      injector.injectViewChanged(Casts.unsafeCast(this));
    }
  }
}
