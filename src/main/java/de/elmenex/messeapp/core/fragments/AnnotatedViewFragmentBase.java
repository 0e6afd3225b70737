/*
 * Gives a NewsStoriesFragment subclass a Hilt-backed context and injects it when it attaches. Each
 * onAttach overload first builds the context wrapper once through FragmentComponentManager and
 * then calls inject, which passes the fragment to the generated component's onSelected. getContext
 * hands out that stored wrapper, and onGetLayoutInflater clones the inflater onto a wrapper, so
 * inflated views get it as well. The class does not implement GeneratedComponentManagerHolder
 * itself, so inject's casts throw ClassCastException unless the runtime object is both such a
 * holder and an AnnotatedViewFragment.
 */
package de.elmenex.messeapp.core.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Both onAttach overloads call inject; injected keeps injection to one run.
 */
abstract class AnnotatedViewFragmentBase extends NewsStoriesFragment {

	/**
	 * getContext returns this wrapper in place of the platform context once it exists.
	 */
	private ContextWrapper componentContext;
	private boolean hasHiltContext;
	private boolean injected = false;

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
		// Fails if the fragment is attached again to a different activity than the stored context
		// belongs to.
		Preconditions.checkState(
				componentContext == null
						|| FragmentComponentManager.findActivity(componentContext) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments"
						+ " should not be retained.");
		initializeComponentContext();
		inject();
	}

	private void initializeComponentContext() {
		// Built on first attach and reused afterwards.
		if (componentContext == null) {
			// super.getContext is used here because the overridden getContext calls this method,
			// and calling it would recurse.
			componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public Context getContext() {
		// Returns null while detached unless the flag was set at first attach.
		if (super.getContext() == null && !hasHiltContext) {
			return null;
		}
		initializeComponentContext();
		return componentContext;
	}

	@Override
	protected void inject() {
		if (!injected) {
			// Set before the component call, so the second onAttach overload finds it true and
			// skips injection.
			injected = true;
			((SelectionListener) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
					.generatedComponent())
					.onSelected((AnnotatedViewFragment) UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater aboveInflater = super.onGetLayoutInflater(savedInstanceState);
		// Builds a new wrapper on each call rather than reusing componentContext.
		return aboveInflater.cloneInContext(
				FragmentComponentManager.createContextWrapper(aboveInflater, this));
	}
}
