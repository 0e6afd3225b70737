/*
 * NavHostActivity base that injects this activity as a ProfileNavHostActivity through
 * BaseActivityInjector. The injection is triggered by a context-available listener that the
 * constructor registers.
 */
package de.elmenex.messeapp.core.presentation.profile;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import de.elmenex.messeapp.core.activities.NavHostActivity;

import app.hilt.internal.Casts;
import app.hilt.internal.ComponentManagerOwner;

public abstract class ProfileActivityBase extends NavHostActivity {
  private boolean injected = false;

  /**
   * The listener is added at construction so it is present when onCreate dispatches
   * context-available callbacks.
   */
  ProfileActivityBase() {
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
    // After the first run the guard turns repeat calls, from the listener or any other caller,
    // into no-ops.
    if (!injected) {
      injected = true;
      ((BaseActivityInjector) ((ComponentManagerOwner) Casts.unsafeCast(this)).generatedComponent()).inject((ProfileNavHostActivity) Casts.unsafeCast(this));
    }
  }
}
