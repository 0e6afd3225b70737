/*
 * Wires a fragment into Hilt's dependency graph. On attach, it wraps the host context in a
 * component-aware ContextWrapper and injects the fragment's members once through the fragment
 * component. The component manager is created lazily and serves both injection and
 * generatedComponent. getContext, the layout inflater and the default ViewModel factory all route
 * through that component, so views and view models resolve bindings from it. Attaching to a
 * second, different activity fails the state check.
 */
package de.elmenex.messeapp.core.feature.startpage.presentation;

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
import app.ui.sections.FendeNexFragment;
import app.inject.bindings.FragmentMembersInjector;
import app.inject.bindings.StartPageFragment;

public abstract class StartPageBaseFragment extends FendeNexFragment implements GeneratedComponentManagerHolder
{

	private ContextWrapper componentContext;
	/**
	 * Set from FragmentGetContextFix; when true, getContext keeps returning the wrapper even after
	 * super.getContext() has become null on detach.
	 */
	private boolean isEmbeddedContext;
	/**
	 * Both onAttach overloads call inject, so this flag keeps member injection to a single run.
	 */
	private boolean injected = false;
	/**
	 * Volatile so that the double-checked locking in componentManager publishes a fully built
	 * manager to other threads.
	 */
	private volatile FragmentComponentManager componentManager;
	private final Object componentManagerLock = new Object();

	@CallSuper
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		initializeComponentContext();
		inject();
	}

	@CallSuper
	@MainThread
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		ContextWrapper wrapper = componentContext;
		// A wrapper left from an earlier attach must point at this same activity; a retained
		// fragment reattached elsewhere would keep the old one, so the check throws instead.
		Preconditions.checkState(
				wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		initializeComponentContext();
		inject();
	}

	private void initializeComponentContext()
	{
		if (componentContext == null)
		{
			// Created only on the first attach; later attaches to the same activity reuse this
			// wrapper.
			componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			isEmbeddedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public Context getContext()
	{
		// Returns null only when the fragment is detached and the embedded-context flag is off;
		// otherwise the wrapper is returned, built on demand if needed.
		return super.getContext() == null && !isEmbeddedContext ? null : componentContext();
	}

	protected void inject()
	{
		if (!injected)
		{
			injected = true;
			// The component must implement FragmentMembersInjector, otherwise this cast throws
			// ClassCastException.
			FragmentMembersInjector fragmentMembersInjector =
					(FragmentMembersInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent();
			StartPageFragment fragment = UnsafeCasts.unsafeCast(this);
			fragmentMembersInjector.injectFragment(fragment);
		}
	}

	@Override
	public final FragmentComponentManager componentManager()
	{
		if (componentManager == null)
		{
			synchronized (componentManagerLock)
			{
				if (componentManager == null)
				{
					componentManager = new FragmentComponentManager(this);
				}
			}
		}
		return componentManager;
	}

	@Override
	public final Object generatedComponent()
	{
		return componentManager().generatedComponent();
	}

	private ContextWrapper componentContext()
	{
		initializeComponentContext();
		return componentContext;
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState)
	{
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// Cloning the inflater around a component wrapper lets views inflated by this fragment
		// reach the fragment component.
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory()
	{
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}
}
