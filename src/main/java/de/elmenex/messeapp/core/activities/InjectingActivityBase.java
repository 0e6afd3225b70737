package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Runs injectDependencies once per instance, when the context becomes available.
 */
public abstract class InjectingActivityBase extends BaseActivity {
  private boolean injected = false;

  InjectingActivityBase() {
    super();
    // Registered in the constructor so the listener exists before onCreate dispatches context
    // availability.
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
    // The flag makes repeated context-available callbacks inject only once.
    if(!injected) {
      injected = true;
      ((InjectingActivityComponent) ((j6.c) j6.f_2.a(this)).generatedComponent()).injectActivity((HomeAsUpActivity) j6.f_2.a(this));
    }
  }
}
