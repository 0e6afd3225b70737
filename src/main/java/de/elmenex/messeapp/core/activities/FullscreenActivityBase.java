/*
 * Injects the fullscreen activity once. The constructor adds a context-available listener whose
 * callback calls injectDependencies, which takes the holder's component as a
 * FullscreenActivityInjector and hands it this as a FullscreenActivity_.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class FullscreenActivityBase extends FullscreenActivity {

  private boolean componentInjected = false;

  FullscreenActivityBase() {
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
    // Only the first call injects; every later one returns at once.
    if (!componentInjected) {
      componentInjected = true;
      ((FullscreenActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectFullscreen(
        (FullscreenActivity_) UnsafeCasts.unsafeCast(this));
    }
  }
}
