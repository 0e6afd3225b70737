/*
 * Hilt layer for the conversation list. Attaching creates a component-aware context wrapper once
 * and injects this instance, cast to ConversationListFragment_, through the component held by a
 * lazily built FragmentComponentManager. getContext, the layout inflater and the default ViewModel
 * factory are also routed through that component, so subclasses and their views resolve
 * dependencies from it.
 */
package de.elmenex.messeapp.core.presentation.chat.conversationlist;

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
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import androidx.lifecycle.ViewModelProvider;
import app.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import app.injection.ConversationListInjector;

abstract class ConversationListBaseFragment extends ConversationListFragment implements GeneratedComponentManagerHolder {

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
		// Rejects attaching to a second activity, which would leave the cached wrapper pointing at
		// the old one.
		Preconditions.checkState(componentContext == null ||
			FragmentComponentManager.findActivity(componentContext) == activity,
			"onAttach called multiple times with different Context! "
			+ "Hilt Fragments should not be retained.");
		initializeComponentContext();
		inject();
	}

	private void initializeComponentContext() {
		// The first attach fixes both the wrapper and the flag; later attaches reuse them.
		if (componentContext == null) {
			componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			isFragmentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public Context getContext() {
		// Once detached, super.getContext() is null and this returns null, unless the flag
		// captured at creation says to keep returning the wrapper.
		if (super.getContext() == null && !isFragmentContext) {
			return null;
		}
		initializeComponentContext();
		return componentContext;
	}

	protected void inject() {
		// Runs once per instance. The cast assumes this instance is a ConversationListFragment_;
		// any other subclass would fail it.
		if (!injected) {
			injected = true;
			((ConversationListInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ConversationListFragment_) UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	private ContextWrapper componentContext;
	private boolean isFragmentContext;
	private boolean injected = false;

	private volatile FragmentComponentManager componentManager;
	private final Object componentManagerLock = new Object();

	@Override
	public final FragmentComponentManager componentManager() {
		// Built lazily under double-checked locking. The volatile field publishes the finished
		// manager to threads that skip the lock.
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

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		// Wraps the inherited factory, so ViewModels requested through the default provider can
		// come from Hilt's ViewModel factory, with the inherited factory as its delegate.
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}
}
