/*
 * Hooks the calendar-entry edit activity into AndroidAnnotations view notification. onCreate
 * registers the activity on its own notifier and then sets the fragment_host layout. Each
 * setContentView overload fires that notifier, which calls onViewChanged and, through it,
 * onViewsReady.
 */
package de.elmenex.messeapp.core.presentation.appointments.edit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.res.ResourceIdsPrimary;

public final class EditCalendarEntryActivity_ extends InjectableEditCalendarEntryActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
		// Every setContentView overload notifies, so onViewsReady follows any way the layout is set.
		viewChangedNotifier.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewChangedNotifier.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		viewChangedNotifier.notifyViewChanged(this);
	}

	/**
	 * The saved-state bundle is unused. Registration goes to whichever notifier is current, and
	 * onCreate has just made that this activity's own.
	 */
	private void registerViewListener(Bundle bundle) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public <T extends View> T internalFindViewById(int viewId) {
		return (T) findViewById(viewId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap scopes registration to this instance. The previous notifier is restored right
		// after super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
		registerViewListener(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout fires notifyViewChanged, so onViewsReady runs once the views exist.
		setContentView(ResourceIdsPrimary.fragment_host);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Runs on every notification, so each later setContentView call repeats onViewsReady.
		onViewsReady();
	}

}
