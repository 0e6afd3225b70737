/*
 * Injects this activity through MainActivityMembersInjector once its context is available, with
 * the component fetched through ComponentManagerOwner.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.hilt.internal.Casts;
import app.hilt.internal.ComponentManagerOwner;

abstract class InjectedActivityBase extends BaseActivity {
  private boolean injected = false;

  InjectedActivityBase() {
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
   * Replaces BaseActivity's injection; this constructor and GeneratedComponentActivity's both
   * register a listener, and the flag stops the second call.
   */
  @Override
  protected void injectDependencies() {
    if (!injected) {
      injected = true;
      MainActivityMembersInjector injector = ((MainActivityMembersInjector) ((ComponentManagerOwner) Casts.unsafeCast(this)).generatedComponent());
      injector.injectMainActivity(Casts.unsafeCast(this));
    }
  }
}
