/*
 * Runs the same one-time injection for the main screen. A context-available listener registered in
 * the constructor calls injectDependencies, which gets the holder's component as a
 * CoreMainActivityInjector and hands it this as a CoreMainActivity_.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class CoreMainActivityBase extends MainActivity {

  private boolean componentInjected = false;

  CoreMainActivityBase() {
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
    // Guarded so the members are injected at most once per instance, however often this is called.
    if (!componentInjected) {
      componentInjected = true;
      ((CoreMainActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectCoreMainActivity(
        (CoreMainActivity_) UnsafeCasts.unsafeCast(this));
    }
  }
}
