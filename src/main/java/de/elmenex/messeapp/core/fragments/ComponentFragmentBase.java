/*
 * Connects a ViewPagerFragment subclass to Hilt. The first attach wraps the host context and
 * injects the fragment once through NewsStoriesFragmentInjector. The component manager is built
 * lazily under a lock via the overridable createComponentManager and backs both generatedComponent
 * and injection. getContext, layout inflation and the default ViewModel factory go through the
 * same component, and reattaching to a different activity fails a state check.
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
import pager.ViewPagerFragment;

public abstract class ComponentFragmentBase extends ViewPagerFragment implements GeneratedComponentManagerHolder
{

	/**
	 * Volatile so that the double-checked locking in componentManager publishes the manager safely
	 * across threads.
	 */
	private volatile FragmentComponentManager componentManager;
	private final Object componentManagerLock = new Object();
	private ContextWrapper componentContext;
	private boolean isEmbeddedContext;
	/**
	 * Set before the injector call, so a repeated attach never injects twice.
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
					// Built once under componentManagerLock; later calls return the same instance.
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
		// Accepts a first attach, or a repeat attach to the same activity; a different activity
		// throws.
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
			// Decides whether getContext still returns the wrapper after super.getContext()
			// becomes null.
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
		// Returns null only when the fragment is detached and the embedded-context flag is off.
		return super.getContext() == null && !isEmbeddedContext ? null : componentContext();
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory()
	{
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}

	/**
	 * The package-private constructor limits subclasses to this package.
	 */
	ComponentFragmentBase()
	{

	}

	protected void inject()
	{
		if (!injected)
		{
			injected = true;
			// The generated component must implement NewsStoriesFragmentInjector, or the cast throws.
			NewsStoriesFragmentInjector fragmentInjector = ((NewsStoriesFragmentInjector) generatedComponent());
			fragmentInjector.injectFragment(UnsafeCasts.unsafeCast(this));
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
		// The cloned inflater carries a component-aware context into every view it inflates.
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}
}
