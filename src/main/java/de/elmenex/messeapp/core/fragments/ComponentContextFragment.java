/*
 * Base for page fragments that own a lazily built dependency component and inject themselves into
 * it once per instance. Attach builds a context wrapper from the host context and calls inject(),
 * which gets the component through componentManager() and passes this fragment to
 * LayoutFragmentComponent. getContext() and the cloned layout inflater reuse that wrapper, and the
 * view-model factory is routed through the component's default factories, so everything created
 * from this fragment resolves against the same component.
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
import app.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class ComponentContextFragment extends BasePageFragment implements GeneratedComponentManagerHolder {

	/**
	 * volatile so the unlocked null check in componentManager() sees a fully built manager
	 * published by another thread.
	 */
	private volatile FragmentComponentManager componentManager;

	private final Object componentLock = new Object();
	/**
	 * Guards against double injection, since both onAttach overloads may run for one attach and
	 * both call inject().
	 */
	private boolean isInjected = false;
	private ContextWrapper contextWrapper;
	private boolean isGeneratedContext;

	@CallSuper
	@MainThread
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper contextWrapper = this.contextWrapper;
		// The state check rejects a second attach whose activity differs from the one the existing
		// wrapper was built for.
		Preconditions.checkState(contextWrapper == null
				|| FragmentComponentManager.findActivity(contextWrapper) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		this.initializeComponentContext();
		inject();
	}

	@Override
	@CallSuper
	public void onAttach(Context context) {
		super.onAttach(context);
		initializeComponentContext();
		inject();
	}

	private void initializeComponentContext() {
		// Built only once per instance; later attaches reuse it, and isGeneratedContext is fixed
		// at that moment.
		if (contextWrapper == null) {
			contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			isGeneratedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	/**
	 * Creates the {@link FragmentComponentManager} for this fragment.
	 */
	protected FragmentComponentManager createComponentManager() {
		return new FragmentComponentManager(this);
	}

	/** Returns the component manager, creating it on first use. */
	@Override
	public final FragmentComponentManager componentManager() {
		if (componentManager == null) {
			synchronized (componentLock) {
				if (componentManager == null) {
					componentManager = createComponentManager();
				}
			}
		}
		return componentManager;
	}

	/** Returns generated component for this Hilt Fragment. */
	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}

	@Override
	public Context getContext() {
		if (super.getContext() == null && !isGeneratedContext) {
			return null;
		}
		initializeComponentContext();
		return contextWrapper;
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getFragmentFactory(
				this, super.getDefaultViewModelProviderFactory());
	}

	protected void inject() {
		if (!isInjected) {
			isInjected = true;
			((LayoutFragmentComponent) generatedComponent())
					.injectInto(UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
		// Cloning the inflater with a wrapper around it makes views inflated from it see the
		// fragment's component context.
		return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
	}
}
