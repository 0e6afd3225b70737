/*
 * Attaches a BasePageFragment subclass to Hilt. On attach, it wraps the host context and injects
 * the fragment once by passing it to the component's ViewBindingListener. The component manager is
 * built lazily through the overridable createComponentManager and shared by generatedComponent and
 * inject. getContext, inflation and the ViewModel factory all use that component, and reattaching
 * to a different activity throws.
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

public abstract class ComponentFragment extends BasePageFragment implements GeneratedComponentManagerHolder
{

	/**
	 * Volatile so that the double-checked lock in componentManager never exposes a half-built
	 * manager.
	 */
	private volatile FragmentComponentManager componentManager;
	private final Object componentManagerLock = new Object();
	private ContextWrapper componentContext;
	private boolean isEmbeddedContext;
	/**
	 * Guards inject, because both onAttach overloads call it.
	 */
	private boolean injected = false;

	@CallSuper
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		initializeComponentContext();
		inject();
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
					// Subclasses can supply another manager by overriding createComponentManager;
					// it runs at most once, under the lock.
					componentManager = createComponentManager();
				}
			}
		}
		return componentManager;
	}

	@CallSuper
	@MainThread
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		ContextWrapper wrapper = componentContext;
		// Throws when an earlier wrapper belongs to a different activity than the one now
		// attaching.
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
			componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			// Read once together with the wrapper; it decides whether getContext may still return
			// the wrapper after detach.
			isEmbeddedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	protected FragmentComponentManager createComponentManager()
	{
		return new FragmentComponentManager(this);
	}

	@Override
	public final Object generatedComponent()
	{
		return componentManager().generatedComponent();
	}

	@Override
	public Context getContext()
	{
		// When detached, this yields null unless the embedded-context flag is set, in which case
		// the existing wrapper is still returned.
		return super.getContext() == null && !isEmbeddedContext ? null : componentContext();
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory()
	{
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}

	protected void inject()
	{
		if (!injected)
		{
			injected = true;
			// generatedComponent must implement ViewBindingListener, otherwise this cast throws
			// ClassCastException.
			ViewBindingListener binder = ((ViewBindingListener) generatedComponent());
			binder.bind(UnsafeCasts.unsafeCast(this));
		}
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
		// Views inflated through this inflater see a context wrapped for the fragment component.
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}
}
