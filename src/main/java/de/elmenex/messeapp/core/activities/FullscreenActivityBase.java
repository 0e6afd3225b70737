package de.elmenex.messeapp.core.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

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
    if (!componentInjected) {
      componentInjected = true;
      ((FullscreenActivityInjector) ((j6.c) j6.f_2.a(this)).generatedComponent()).injectFullscreen(
        (FullscreenActivity_) j6.f_2.a(this));
    }
  }
}
