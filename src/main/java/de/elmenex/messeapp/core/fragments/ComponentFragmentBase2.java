package de.elmenex.messeapp.core.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import g6.f_2;

/**
 * Both onAttach overloads call inject; injected33 keeps injection to one run.
 */
abstract class ComponentFragmentBase2 extends NewsStoriesFragment {

	private ContextWrapper componentContext2;
	private boolean hasHiltContext;
	private boolean injected33 = false;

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
		j6.d.c(
				componentContext2 == null
						|| f_2.d(componentContext2) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments"
						+ " should not be retained.");
		initializeComponentContext();
		inject();
	}

	private void initializeComponentContext() {
		// Built on first attach and reused afterwards.
		if (componentContext2 == null) {
			componentContext2 = f_2.b(super.getContext(), this);
			hasHiltContext = c6.a_2.a(super.getContext());
		}
	}

	@Override
	public Context getContext() {
		// Returns null while detached unless the flag was set at first attach.
		if (super.getContext() == null && !hasHiltContext) {
			return null;
		}
		initializeComponentContext();
		return componentContext2;
	}

	@Override
	protected void inject() {
		if (!injected33) {
			injected33 = true;
			((SelectionListener) ((j6.c) j6.f_2.a(this))
					.generatedComponent())
					.onSelected((AnnotatedViewFragment) j6.f_2.a(this));
		}
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater aboveInflater = super.onGetLayoutInflater(savedInstanceState);
		return aboveInflater.cloneInContext(
				f_2.c(aboveInflater, this));
	}
}
