/*
 * Injects the activity once through the Hilt component. The constructor registers a
 * context-available listener, and when it fires, injectDependencies casts this to
 * GeneratedComponentManagerHolder, takes its component as a ConsumerInjector and passes this in as
 * a FullscreenActivity.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ComponentInjectingActivityBase extends BaseActivity {

  private boolean componentInjected = false;

  ComponentInjectingActivityBase() {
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
    // The flag is set before injecting, so a second call from the listener or a subclass does
    // nothing.
    if (!componentInjected) {
      componentInjected = true;
      ((ConsumerInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
        .injectConsumer((FullscreenActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
