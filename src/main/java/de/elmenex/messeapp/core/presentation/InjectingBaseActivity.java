/*
 * Activity base that injects its dependencies once its context becomes available. The constructor
 * registers a listener that calls injectDependencies. That method casts this activity to a
 * generated component holder, treats the component as an ActivityInjector and injects into this
 * same instance as an AbstractFragmentActivity.
 */
package de.elmenex.messeapp.core.presentation;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import de.elmenex.messeapp.core.activities.HomeAsUpActivity;

public abstract class InjectingBaseActivity extends HomeAsUpActivity {
    private boolean injected = false;
    InjectingBaseActivity() {
      registerContextListener();
    }

  private void registerContextListener() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        InjectingBaseActivity.this.injectDependencies();
      }
    });
  }

  @Override
  protected void injectDependencies() {
    if (!injected) {
      // The flag is set before injecting, so any later call does nothing.
      injected = true;
        ((ActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((AbstractFragmentActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
