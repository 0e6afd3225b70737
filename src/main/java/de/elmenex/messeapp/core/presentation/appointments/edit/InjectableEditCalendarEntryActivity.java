/*
 * Superclass of EditCalendarEntryActivity_ that injects it through the generated component when
 * the context becomes available, once per instance.
 */
package de.elmenex.messeapp.core.presentation.appointments.edit;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class InjectableEditCalendarEntryActivity extends EditCalendarEntryActivity {

	InjectableEditCalendarEntryActivity() {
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
		// The guard keeps injection single even if the callback fires again. The component must
		// implement EditCalendarEntryActivityInjector, or the cast throws.
		if (!injected) {
			injected = true;
			((EditCalendarEntryActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
		}
	}

	private boolean injected = false;
}
