/*
 * Base of the availability activity that injects once its context becomes available. The
 * constructor registers a listener that calls injectDependencies. The first call sets the flag,
 * then asks the generated component, as an AvailabilityActivityInjector, to inject into this
 * instance. The cast to EditCalendarEntryAvailabilityActivity_ holds because that final class
 * extends this one.
 */
package de.elmenex.messeapp.core.presentation.appointments.availability;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class BaseAvailabilityActivity extends EditCalendarEntryAvailabilityActivity {
  private boolean injected = false;
  BaseAvailabilityActivity() {
    registerContextListener();
  }

  private void registerContextListener() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        BaseAvailabilityActivity.this.injectDependencies();
      }
    });
  }

  @Override
  protected void injectDependencies() {
    if (!injected) {
      injected = true;
        ((AvailabilityActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((EditCalendarEntryAvailabilityActivity_) UnsafeCasts.unsafeCast(this));
    }
  }
}
