/*
 * Makes a page fragment able to receive injected members through Hilt. On attach it wraps the
 * context for the component and injects once. The component manager is built lazily with
 * double-checked locking. The layout inflater and the default view model factory are also routed
 * through the component.
 */
package de.elmenex.messeapp.core.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * A base class for fragments that want to use Hilt to do member-injection.
 */
public abstract class StoryPageFragmentBase extends BasePageFragment implements GeneratedComponentManagerHolder {

	// Lock needed for double-checked locking on componentManager.
	private final Object componentLock = new Object();
	/**
	 * Volatile so the double-checked locking in componentManager publishes the fully built manager
	 * to other threads.
	 */
	private volatile FragmentComponentManager componentManagerCache;
	private ContextWrapper contextWrapper;
	private boolean hasHiltContextFlag;
	/**
	 * Stops repeat injection when onAttach runs more than once.
	 */
	private boolean injected = false;

	@CallSuper
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		initializeComponentContext();
		inject();
	}

	@Override
	public final FragmentComponentManager componentManager() {
		if (componentManagerCache == null) {
			synchronized (componentLock) {
				if (componentManagerCache == null) {
					componentManagerCache = createComponentManager();
				}
			}
		}
		return componentManagerCache;
	}

	protected FragmentComponentManager createComponentManager() {
		return new FragmentComponentManager(this);
	}

	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}

	@CallSuper
	@MainThread
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails if the fragment is attached again to a different activity than the one its wrapper
		// was built for.
		Preconditions.checkState(
				contextWrapper == null
						|| FragmentComponentManager.findActivity(contextWrapper) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments"
						+ " should not be retained.");
		initializeComponentContext();
		inject();
	}

	private void initializeComponentContext() {
		if (contextWrapper == null) {
			// Built only once; the fix flag is read from the same base context.
			contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			hasHiltContextFlag = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public Context getContext() {
		// Returns null when not attached, unless the flag read at init says the getContext fix is
		// disabled.
		if (super.getContext() == null && !hasHiltContextFlag) {
			return null;
		}
		initializeComponentContext();
		return contextWrapper;
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}

	protected void inject() {
		if (!injected) {
			injected = true;
			((FragmentCallback) generatedComponent())
					.onFragmentCallback((StoryPageFragment) UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater aboveInflater = super.onGetLayoutInflater(savedInstanceState);
		// The inflater is cloned with a component-aware context so inflated views can reach the
		// fragment's component.
		return aboveInflater.cloneInContext(
				FragmentComponentManager.createContextWrapper(aboveInflater, this));
	}
}
