/*
 * Injects the coach-mark dependencies once the activity's context is available. The component
 * comes from componentManager, is cast to CoachMarkActivityInjector, and receives this activity.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.hilt.internal.Casts;
import app.hilt.internal.ComponentManagerOwner;

abstract class CoachMarkActivityBase extends BaseActivity {
  private boolean injected = false;

  CoachMarkActivityBase() {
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
   * Replaces BaseActivity's injection rather than extending it; both constructors register a
   * listener, and the flag turns the second call into a no-op.
   */
  @Override
  protected void injectDependencies() {
    if (!injected) {
      injected = true;
      CoachMarkActivityInjector injector = ((CoachMarkActivityInjector) ((ComponentManagerOwner) Casts.unsafeCast(this)).generatedComponent());
      injector.injectCoachMarkActivity(Casts.unsafeCast(this));
    }
  }
}
