/*
 * Runs Hilt injection once the activity's context is available, passing the activity to
 * injectHomeAsUp as a HomeAsUpActivity. The injected flag stops later callbacks or calls from
 * injecting again.
 */
package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectingActivityBase extends BaseActivity {
  private boolean injected = false;

  InjectingActivityBase() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectDependencies();
      }
    });
  }

  @Override
  protected void injectDependencies() {
    // The explicit cast to HomeAsUpActivity is checked at runtime, so only subclasses of that type
    // get past it without a ClassCastException.
    if(!injected) {
      injected = true;
      ((HomeAsUpInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectHomeAsUp((HomeAsUpActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
