/*
 * Sets up a dependency component context for a detail-page fragment and injects its members once.
 * On attach, a context wrapper is built around the host context, then inject() hands this fragment
 * to the generated component, cast as DialogFragmentInjector. getContext() and
 * onGetLayoutInflater() hand out wrapped contexts, so callers and inflated views see the component
 * context rather than the raw host.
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
import app.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import detailpage.DetailPageBaseFragment;

public abstract class ComponentBaseFragment extends DetailPageBaseFragment {

	private boolean isInjected = false;
	private ContextWrapper contextWrapper;
	private boolean isGeneratedContext;

	@CallSuper
	@MainThread
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper contextWrapper = this.contextWrapper;
		// A retained fragment re-attached to another activity would keep a wrapper bound to the
		// old one; the state check rejects that case.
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
		if (contextWrapper == null) {
			contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			isGeneratedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public Context getContext() {
		// A detached fragment returns null, unless the context fix flag was found disabled when
		// the wrapper was built, in which case the old wrapper is still returned.
		if (super.getContext() == null && !isGeneratedContext) {
			return null;
		}
		initializeComponentContext();
		return contextWrapper;
	}

	@Override
	protected void inject() {
		// The casts require this object to be a GeneratedComponentManagerHolder whose component
		// implements DialogFragmentInjector.
		if (!isInjected) {
			isInjected = true;
			((DialogFragmentInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
					.injectDialog(UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
		return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
	}
}
