/*
 * The package-private constructor hooks injectDependencies to the context-available callback.
 * Injection takes the generated component from this, seen as a ComponentManagerOwner, treats it as
 * a PreviewActivityInjector and calls injectPreviewActivity with this cast to PreviewActivity.
 */
package de.elmenex.messeapp.core.selfiecam;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import de.elmenex.messeapp.core.activities.BaseActivity;

import app.hilt.internal.Casts;
import app.hilt.internal.ComponentManagerOwner;

/**
 * Hilt base of PreviewActivity: injects it once, on the first context-available callback.
 */
public abstract class PreviewActivityBase extends BaseActivity {
  private boolean injected = false;

  PreviewActivityBase() {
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
    if (!injected) {
      // Marked before injecting, so a repeated callback or direct call injects nothing again.
      injected = true;
      ((PreviewActivityInjector) ((ComponentManagerOwner) Casts.unsafeCast(this)).generatedComponent()).injectPreviewActivity((PreviewActivity) Casts.unsafeCast(this));
    }
  }
}
