/*
 * The constructor registers a context-available listener that calls injectDependencies. That
 * method gets the generated component through the ComponentManagerOwner cast, casts it to
 * ItemPickerInjector and passes this, cast to ItemPickerActivity, to inject.
 */
package de.elmenex.messeapp.core.presentation.itempicker;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import de.elmenex.messeapp.core.presentation.AbstractFragmentActivity;

import app.hilt.internal.Casts;
import app.hilt.internal.ComponentManagerOwner;

/**
 * Injects ItemPickerActivity once, on the first context-available callback.
 */
public abstract class ItemPickerBaseActivity extends AbstractFragmentActivity {
  private boolean injected = false;

  ItemPickerBaseActivity() {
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
      // The flag is set before injecting, so any later callback or direct call does nothing.
      injected = true;
      ((ItemPickerInjector) ((ComponentManagerOwner) Casts.unsafeCast(this)).generatedComponent()).inject((ItemPickerActivity) Casts.unsafeCast(this));
    }
  }
}
