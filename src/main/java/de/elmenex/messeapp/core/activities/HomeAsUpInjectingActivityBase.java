/*
 * Injects a HomeAsUpActivity_ through the Hilt component as soon as the activity has a context. A
 * flag keeps the injection to a single run, even if both the context listener and a direct call
 * reach injectDependencies.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class HomeAsUpInjectingActivityBase extends HomeAsUpActivity {
  private boolean injected = false;

  HomeAsUpInjectingActivityBase() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    // Registered in the constructor, before any context exists, so the callback is ready for the
    // first context.
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectDependencies();
      }
    });
  }

  @Override
  protected void injectDependencies() {
    if(!injected) {
      injected = true;
      ((HomeAsUpActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectHomeAsUpActivity((HomeAsUpActivity_) UnsafeCasts.unsafeCast(this));
    }
  }
}
