/*
 * Base fragment that wires Hilt into EditCalendarEntryFragment. On attach it builds a
 * component-aware context wrapper once, then injects once through the component from a lazily
 * created FragmentComponentManager. getContext and the layout inflater both hand out wrapped
 * contexts, so callers and inflated views resolve through that component.
 */
package de.elmenex.messeapp.core.presentation.appointments.edit;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import app.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import app.ui.sections.FendeNexFragment;

public abstract class InjectableBaseFragment extends FendeNexFragment implements GeneratedComponentManagerHolder {

	@CallSuper
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		initializeComponentContext();
		inject();
	}

	@CallSuper
	@MainThread
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Attaching to a different activity fails here, because the cached wrapper still points at
		// the first one.
		Preconditions.checkState(componentContext == null ||
			FragmentComponentManager.findActivity(componentContext) == activity,
			"onAttach called multiple times with different Context! "
			+ "Hilt Fragments should not be retained.");
		initializeComponentContext();
		inject();
	}

	private void initializeComponentContext() {
		// Created only on the first call. The flag captured alongside it later decides what
		// getContext returns after detach.
		if (componentContext == null) {
			componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			isFragmentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public Context getContext() {
		// After detach, super.getContext() is null. Unless the flag was set at creation, this
		// returns null rather than the stale wrapper.
		if (super.getContext() == null && !isFragmentContext) {
			return null;
		}
		initializeComponentContext();
		return componentContext;
	}

	protected void inject() {
		if (!injected) {
			injected = true;
			((EditCalendarEntryFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((EditCalendarEntryFragment) UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// Cloning onto a wrapped context means views inflated by this fragment see the
		// component-aware context.
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	private ContextWrapper componentContext;
	private boolean isFragmentContext;
	private boolean injected = false;
	private volatile FragmentComponentManager componentManager;
	private final Object componentManagerLock = new Object();

	@Override
	public final FragmentComponentManager componentManager() {
		// Double-checked locking: the volatile field makes the unlocked read see a fully built
		// manager, and the lock ensures only one is created.
		if (componentManager == null) {
			synchronized (componentManagerLock) {
				if (componentManager == null) {
					componentManager = new FragmentComponentManager(this);
				}
			}
		}
		return componentManager;
	}

	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}
}
