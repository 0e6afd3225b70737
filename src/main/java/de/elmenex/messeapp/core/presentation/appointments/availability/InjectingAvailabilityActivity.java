/*
 * Activity base that injects its dependencies once its context becomes available. The constructor
 * registers a listener that calls injectDependencies. That method casts this activity to a
 * generated component holder, treats the component as an AvailabilityInjector and injects into
 * this instance as an EditCalendarEntryAvailabilityActivity.
 */
package de.elmenex.messeapp.core.presentation.appointments.availability;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import de.elmenex.messeapp.core.activities.HomeAsUpActivity;

public abstract class InjectingAvailabilityActivity extends HomeAsUpActivity {
  private boolean injected = false;
  InjectingAvailabilityActivity() {
    registerContextListener();
  }

  private void registerContextListener() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        InjectingAvailabilityActivity.this.injectDependencies();
      }
    });
  }

  @Override
  protected void injectDependencies() {
    if (!injected) {
      // The flag is set before injecting, so any repeated call is a no-op.
      injected = true;
        ((AvailabilityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((EditCalendarEntryAvailabilityActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
