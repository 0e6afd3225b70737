/*
 * Activity base that injects its dependencies through the generated component once the context
 * becomes available, at most once per instance.
 */
package de.elmenex.messeapp.core.presentation.appointments.edit;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import de.elmenex.messeapp.core.activities.HomeAsUpActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class EditCalendarEntryComponentActivity extends HomeAsUpActivity {

	EditCalendarEntryComponentActivity() {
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
		// The flag turns repeated calls into no-ops. The casts require this to be a
		// GeneratedComponentManager whose component implements EditCalendarEntryInjector;
		// otherwise ClassCastException follows.
		if (!injected) {
			injected = true;
			((EditCalendarEntryInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
		}
	}

	private boolean injected = false;
}
