/*
 * Injects the activity, as an EditUserProfileActivity_, through the component's
 * EditUserProfileActivityInjector, at most once. The trigger is a context-available listener that
 * the constructor registers.
 */
package de.elmenex.messeapp.core.presentation.profile;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.hilt.internal.Casts;
import app.hilt.internal.ComponentManagerOwner;

abstract class EditUserProfileActivityBase extends ProfileNavHostActivity {
  private boolean injected = false;

  /**
   * Registering in the constructor puts the listener in place before onCreate, where
   * ComponentActivity dispatches context-available callbacks.
   */
  EditUserProfileActivityBase() {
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
    // The flag is set before the call, so a later trigger from the listener or any other caller
    // never injects twice.
    if (!injected) {
      injected = true;
      ((EditUserProfileActivityInjector) ((ComponentManagerOwner) Casts.unsafeCast(this)).generatedComponent()).inject((EditUserProfileActivity_) Casts.unsafeCast(this));
    }
  }
}
